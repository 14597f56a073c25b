/*
 * Starts a purchase from AIR. It packs the sku, request code and extra data into an intent for
 * InAppBillingActivity and starts that activity from the AIR activity. The context is stored in
 * MainContext.context beforehand, so the separate activity can report the result. Nothing is
 * returned here; the result arrives later under launchPurchaseFlowFunction.
 */
package com.midefen.googleplayjava.func;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.googleplayjava.InAppBillingActivity;
import com.midefen.googleplayjava.MainContext;
import com.midefen.googleplayjava.utils.Utils;

/**
 * LaunchPurchaseFlowFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 发送购买Item请求（进入当前Activity并监听分发事件）
 *</p>
 */
public class LaunchPurchaseFlowFunction implements FREFunction {

	public static final String KEY = MainContext.LAUNCH_PURCHASE_FLOW_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;

    private FREContext _context;

    private String _sku;
    private int _requestCode;
    private String _extData;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;

        try {
            _sku = arg1[0].getAsString();
            // This request code goes on to launchPurchaseFlow inside the new activity; it is not
            // used to start the activity.
            _requestCode = arg1[1].getAsInt();
            _extData = arg1[2].getAsString();

            Intent intent = new Intent();
            intent.setClass(_context.getActivity(), InAppBillingActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("sku", _sku);
            bundle.putInt("requestCode", _requestCode);
            bundle.putString("extData", _extData);

            intent.putExtras(bundle);
            // Must be set before the activity starts, because InAppBillingActivity reads it for
            // all of its reporting.
            MainContext.context = _context; // 设置Activity分发Event之需的实例对象（Context）

            // Starts the activity with request code 0; InAppBillingActivity closes itself when
            // done.
            _context.getActivity().startActivityForResult(intent, 0);
        } catch (Exception e) {
            Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
        }
        return null;
    }

}
