/*
 * Forwards four ActionScript string arguments (user id, user type, sid, username) to
 * NGamesAgent.setRechargeUserInfo. The type string is first converted with
 * NGamesAgent.getRechargeUserType, and failures are reported under SET_RECHARGE_USER_INFO.
 */
package com.midefen.ngamesjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.ngamesjava.MainContext;
import com.midefen.ngamesjava.utils.Utils;
import com.weldavel.game321sdk.util.NGamesAgent;

public class SetRechargeUserInfoFunction implements FREFunction {
	private FREContext _context = null;
	private String _userid;
	private String _usertype;
	private String _sid;
	private String _username;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		try {
			// With fewer than four arguments, the array access throws before the SDK is called,
			// and the catch below reports it.
			_userid = args[0].getAsString();
			_usertype = args[1].getAsString();
			_sid = args[2].getAsString();
			_username = args[3].getAsString();
			NGamesAgent.setRechargeUserInfo(_userid,
					NGamesAgent.getRechargeUserType(_usertype), _sid, _username);
		} catch (Exception e) {
			Utils.PrintToAsAndJava(_context,
					MainContext.SET_RECHARGE_USER_INFO, Utils.getErrorInfoFromException(e));
		}
		return null;
	}
}
