/*
 * Native-extension context whose getFunctions maps each ActionScript-callable name to its
 * FREFunction handler, and the AIR runtime routes calls by these string keys. The constants hold
 * those names, plus event codes and broadcast numbers for other code to use.
 */
package com.midefen.ngamesjava;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.midefen.ngamesjava.func.CreatePopViewFunction;
import com.midefen.ngamesjava.func.InitFunction;
import com.midefen.ngamesjava.func.LoginFunction;
import com.midefen.ngamesjava.func.RemovePopViewFunction;
import com.midefen.ngamesjava.func.SetRechargeUserInfoFunction;

import java.util.HashMap;
import java.util.Map;

public class MainContext extends FREContext {
	public final static int BROADCAST_LOGIN = 1;
	public final static int BROADCAST_BIND = 2;
	public final static int BROADCAST_REGISTER = 3;
	public final static int BROADCAST_REGISTER_BIND = 4;
	
	public static final String INIT_FUNCTION = "initFunction";
	public static final String LOGIN_FUNCTION = "loginFunction";
	public static final String CREATE_POP_VIEW = "createPopView";
	public static final String REMOVE_POP_VIEW = "removePopView";
	public static final String SET_RECHARGE_USER_INFO = "setRechargeUserInfo";

	public static final String ON_SUCCESS = "onSuccess";
	public static final String ON_LOGIN_FAILURE = "onLoginFailure";
	public static final String ON_FAILURE = "onFailure";
	
	/**
	 * The context holds nothing of its own, so there is nothing to release.
	 */
	@Override
	public void dispose() {

	}
	
	@Override
	public Map getFunctions() {
		// A new map with new handler instances is built on every call, and renaming a key here
		// breaks every ActionScript call that uses the old name.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put(INIT_FUNCTION, new InitFunction());
		functionMap.put(LOGIN_FUNCTION, new LoginFunction());
		functionMap.put(CREATE_POP_VIEW, new CreatePopViewFunction());
		functionMap.put(REMOVE_POP_VIEW, new RemovePopViewFunction());
		functionMap.put(SET_RECHARGE_USER_INFO, new SetRechargeUserInfoFunction());
		return functionMap;
	}
}
