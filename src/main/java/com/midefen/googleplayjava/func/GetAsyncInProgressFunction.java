/*
 * Returns the helper's getAsyncInProgress flag to AIR right away as an FREObject boolean. If
 * iabHelper is unset or wrapping the value fails, the error is logged and null is returned.
 */
package com.midefen.googleplayjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.googleplayjava.MainContext;
import com.midefen.googleplayjava.utils.Utils;

/**
 * GetAsyncInProgressFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 判断当前Google内购服务是否在忙
 *</p>
 */
public class GetAsyncInProgressFunction implements FREFunction {

	public static final String KEY = MainContext.GET_ASYNC_IN_PROGRESS_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;

    private FREContext _context;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;
        // Stays null when an exception occurs, so AIR receives null rather than false.
        FREObject result = null;

        try {
            result = FREObject.newObject(MainContext.iabHelper.getAsyncInProgress());
        } catch (Exception e) {
            Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
        }
        return result;
    }

}
