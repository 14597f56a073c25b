/*
 * An AIR native-extension function that asks PopWindowManager to create its pop view on the
 * context's activity. Any exception is reported through Utils under the CREATE_POP_VIEW code.
 */
package com.midefen.ngamesjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.ngamesjava.MainContext;
import com.midefen.ngamesjava.utils.Utils;
import com.weldavel.game321sdk.pop.PopWindowManager;

public class CreatePopViewFunction implements FREFunction {
	private FREContext _context = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		try {
			PopWindowManager.createPopView(_context.getActivity());
		} catch (Exception e) {
			Utils.PrintToAsAndJava(_context, MainContext.CREATE_POP_VIEW, Utils.getErrorInfoFromException(e));
		}
		// This is the only return, so the ActionScript caller always gets null.
		return null;
	}

}
