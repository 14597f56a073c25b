/*
 * Keeps one process-wide agent bound to an Activity. The agent listens for broadcasts with action
 * "com.game321.broadcast", builds a UserInfo from their extras and hands it to the registered
 * callback. create must run before any login result can be delivered, and destroy unregisters the
 * receiver and clears the instance. The static helpers start LoginActivity, pass recharge info to
 * PopMenuView, or hand sharing to FaceBookTools.
 */
package com.weldavel.game321sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.weldavel.game321sdk.LoginActivity;
import com.weldavel.game321sdk.net.FaceBookTools;
import com.weldavel.game321sdk.pop.PopMenuView;
import com.weldavel.game321sdk.tools.NGameDefinition;

/**
 * 代理类
 */
public class NGamesAgent {
	private Activity mActivity;
	private static NGamesAgent mNGamesAgent;
	private NGamesBroadcastReceiver mLoginBroadcast;
	private NGamesAgentCallBack mNGamesAgentCallBack;
	
	private NGamesAgent(Activity activity) {
		mActivity = activity;
	}

	public static void create(Activity activity, NGamesAgentCallBack mNGamesAgentCallBack) {
		// An existing instance is reused, so a later call with a different Activity still
		// registers on the first Activity. The callback is replaced each time.
		if (mNGamesAgent == null) {
			mNGamesAgent = new NGamesAgent(activity);
		}
		mNGamesAgent.onCreate();
		mNGamesAgent.setNGamesAgentCallBack(mNGamesAgentCallBack);
	}

	public static void toLogin(Activity activity) {
		Intent intent = new Intent(activity,
				LoginActivity.class);
		activity.startActivity(intent);
	}
	
	public static void setRechargeUserInfo(String userid, String userType, String sid, String characterName) {
		PopMenuView.setRechargeUserInfo(userid, userType, sid, characterName);
	}
	
	/**
	 * game321SDK库中的接口值（0：guest；1：game321；2：Facebook）转化成管理后台接口需求的值（guest；ngames；facebook）
	 * 
	 * @param userType
	 * 		(0：guest；1：game321；2：Facebook)
	 * @return
	 */
	public static String getRechargeUserType(String userType) {
		if (TextUtils.isEmpty(userType)) {
			return null;
		}
		String ret = null;
		// For example, "1" maps to "ngames". A number other than 0, 1 or 2 gives null, and a
		// non-numeric string makes parseInt throw NumberFormatException.
		switch(Integer.parseInt(userType)) {
			case 0:
				ret = "guest";
				break;
			case 1:
				ret = "ngames";
				break;
			case 2:
				ret = "facebook";
				break;
		}
		return ret;
	}
	public static void shareFacebook(Activity activity, String name,
			String caption, String description, String link,
			FaceBookTools.ShareCallBack mShareCallBack) {
		FaceBookTools.shareFacebook(activity, name, caption, description, link, mShareCallBack);
	}
	public static void destroy( ) {
		if (mNGamesAgent == null) {
			return;
		}
		mNGamesAgent.onDestroy();
		mNGamesAgent = null;
	}
	
	public void onCreate() {
		// Unregistering the previous receiver first keeps repeated create calls from leaving two
		// receivers delivering the same login.
		if (mLoginBroadcast != null) {
			mActivity.unregisterReceiver(mLoginBroadcast);
			mLoginBroadcast = null;
		}
		mLoginBroadcast = new NGamesBroadcastReceiver();
		IntentFilter filter = new IntentFilter(
				"com.game321.broadcast");
		// With the permission from NGameDefinition, only senders that hold it reach this receiver.
		mActivity.registerReceiver(mLoginBroadcast, filter,
				NGameDefinition.getBroadcastPermission(mActivity), null);
	}

	public void onDestroy() {
		// The receiver registered by onCreate is removed before the Activity reference is dropped.
		// destroy calls this only on an instance that create has set up.
		mActivity.unregisterReceiver(mLoginBroadcast);
		mNGamesAgentCallBack = null;
		mLoginBroadcast = null;
		mActivity = null;
	}
	class NGamesBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!"com.game321.broadcast".equals(action)){
				return;
			}
			UserInfo user = new UserInfo();
			user.setId(intent.getStringExtra("id"));
			user.setUserName(intent.getStringExtra("account"));
			user.setUserType(intent.getStringExtra("account_type"));
			user.setServiceToken(intent.getStringExtra("service_token"));
			user.setEmail(intent.getStringExtra("email"));
			// If broadcast_type is absent, the message type defaults to 1.
			user.setMessageType(intent.getIntExtra("broadcast_type", 1));
			if (mNGamesAgentCallBack != null) {
				mNGamesAgentCallBack.onLogin(user);
			}
		}
		
	};
	/**
	 * 设置回调
	 */
	public void setNGamesAgentCallBack(NGamesAgentCallBack mNGamesAgentCallBack) {
		this.mNGamesAgentCallBack = mNGamesAgentCallBack;
	}
	
	/**
	 * LoginActivity返回用户信息回调
	 */
	public interface NGamesAgentCallBack {
		public void onLogin(UserInfo user);
	}
}
