/*
 * Starts the connection setup of the shared helper that InitFunction created and returns null at
 * once. When setup ends, the listener reports the response code, message and success flags as JSON
 * under startSetupFunction.
 */
package com.midefen.googleplayjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.googleplayjava.MainContext;
import com.midefen.googleplayjava.utils.Utils;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;

import org.json.JSONObject;

/**
 * StartSetupFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 启动IabHelper的连接设置
 *</p>
 */
public class StartSetupFunction implements FREFunction {
	
	public static final String KEY = MainContext.START_SETUP_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;
	
	private FREContext _context;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;

		try {

			// If InitFunction has not set iabHelper, this throws and the error is only logged.
			MainContext.iabHelper.startSetup(mOnIabSetupFinishedListener);
		} catch (Exception e) {
			Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
		}

		return null;
	}

    // Listener that's called when the setup is finished
    private IabHelper.OnIabSetupFinishedListener mOnIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            // Sent before the result, under the log tag rather than the result key.
            Utils.PrintToAsAndJava(_context, TAG, "Setup finished.");

            try {
                JSONObject data = new JSONObject();
                data.put("response", result.getResponse());
                data.put("message", result.getMessage());
                data.put("isSuccess", result.isSuccess());
                // Unlike the other results, this one carries no purchase or inventory data, only
                // these four fields.
                data.put("isFailure", result.isFailure());

                Utils.PrintToAsAndJava(_context, KEY, data.toString());
            } catch (Exception e) {
                Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
            }
        }
    };

}
