/*
 * Creates the shared IabHelper for the AIR activity, disposing of any previous helper first, and
 * returns nothing to AIR.
 */
package com.midefen.googleplayjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.googleplayjava.MainContext;
import com.midefen.googleplayjava.utils.Utils;
import com.example.android.trivialdrivesample.util.IabHelper;

/**
 * InitFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 初始化IabHelper实力对象
 *</p>
 */
public class InitFunction implements FREFunction {
	
	public static final String KEY = MainContext.INIT_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;
	
	private FREContext _context;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;
		
		try {
			// Calling init again therefore replaces the helper; StartSetupFunction has to run
			// again, because the new instance has not been set up.
			if (MainContext.iabHelper != null) { // 必须先销毁之前的映射资源，不然无法询问和支付。
				MainContext.iabHelper.dispose();
			}
			MainContext.iabHelper = new IabHelper(_context.getActivity());
		} catch (Exception e) {
			Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
		}

		return null;
	}

}
