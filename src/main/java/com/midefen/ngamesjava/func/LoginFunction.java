/*
 * Asks NGamesAgent to start login on the context's activity and always returns null to
 * ActionScript. Exceptions are reported through Utils under the LOGIN_FUNCTION code.
 */
package com.midefen.ngamesjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.ngamesjava.MainContext;
import com.midefen.ngamesjava.utils.Utils;
import com.weldavel.game321sdk.util.NGamesAgent;

public class LoginFunction implements FREFunction {
	private FREContext _context = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;

		try {
			NGamesAgent.toLogin(_context.getActivity());
		} catch (Exception e) {
			Utils.PrintToAsAndJava(_context, MainContext.LOGIN_FUNCTION, Utils.getErrorInfoFromException(e));
		}
		return null;
	}

}
