/*
 * Creates the NGamesAgent with the context's activity and a login callback that turns each login
 * result into status events for ActionScript under the INIT_FUNCTION code. Each onLogin sends two
 * events in order: first a JSON object with the message type and user fields, then a readable
 * summary line. The callback reads the context stored by call.
 */
package com.midefen.ngamesjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.ngamesjava.MainContext;
import com.midefen.ngamesjava.utils.Utils;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.UserInfo;

import org.json.JSONObject;

public class InitFunction implements FREFunction {
	/**
	 * The anonymous callback reads this field when a login arrives, so a later call redirects
	 * events to the newest context.
	 */
	private FREContext _context = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;

		try {
			NGamesAgent.create(_context.getActivity(), new NGamesAgent.NGamesAgentCallBack() {
				@Override
				public void onLogin(UserInfo userInfo) {
					try {
						String userInfoStr = "";
						userInfoStr += "id:" + userInfo.getId();
						userInfoStr += ", username = " + userInfo.getUserName();
						userInfoStr += ", userType = " + userInfo.getUserType();
						userInfoStr += ", service_token = " + userInfo.getServiceToken();
						userInfoStr += ", email = " + userInfo.getEmail();

						// The type is sent in the JSON as "type" and also chooses the success
						// suffix for the summary event.
						int messageType = userInfo.getMessageType();
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", messageType);
						jsonObject.put("id", userInfo.getId());
						jsonObject.put("username", userInfo.getUserName());
						jsonObject.put("userType", userInfo.getUserType());
						jsonObject.put("service_token", userInfo.getServiceToken());
						jsonObject.put("email", userInfo.getEmail());
						// Sent first so listeners can parse the fields; the summary follows under
						// the same code.
						_context.dispatchStatusEventAsync(MainContext.INIT_FUNCTION, jsonObject.toString());
						
						// Message types other than the four BROADCAST constants leave the summary
						// without a success suffix.
						switch (messageType) {
						case MainContext.BROADCAST_LOGIN:
							userInfoStr += " \n登录成功";
							break;
						case MainContext.BROADCAST_BIND:
							userInfoStr += " \n绑定成功";
							break;
						case MainContext.BROADCAST_REGISTER:
							userInfoStr += " \n注册成功";
							break;
						case MainContext.BROADCAST_REGISTER_BIND:
							userInfoStr += " \n注册绑定成功";
							break;
						}
						
						_context.dispatchStatusEventAsync(MainContext.INIT_FUNCTION, userInfoStr);
					} catch (Exception e) {
						// If the summary dispatch fails here, the JSON event has already gone out.
						Utils.PrintToAsAndJava(_context, MainContext.INIT_FUNCTION, Utils.getErrorInfoFromException(e));
					}
				}
			});
		} catch (Exception e) {
			// Covers only failures of NGamesAgent.create itself; errors raised later inside
			// onLogin are caught there.
			Utils.PrintToAsAndJava(_context, MainContext.INIT_FUNCTION, Utils.getErrorInfoFromException(e));
		}
		return null;
	}
}
