/*
 * Holds SDK-wide helpers that read the guest file, string resources, the locale and private
 * SharedPreferences, plus onLoginSuccess, which ties them together. onLoginSuccess saves the
 * account through DBTools, records its id as the last account, and then sends the
 * "com.game321.broadcast" intent whose account_type extra PopMenuView's receiver stores. The
 * database write and the preference commit both finish before the broadcast is sent.
 */
package com.weldavel.game321sdk.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.util.GuestUtil;

import java.io.IOException;
import java.util.Locale;

/**
 * SDK公共定义：游客ID、应用ID、语言、最后登录账号，以及登录成功的处理
 */
public class NGameDefinition {
	public static final String TAG = "NGameDefinition";

	/** 登录结果广播 */
	private static final String BROADCAST_ACTION = "com.game321.broadcast";

	private static final String PREFS_NAME = "game321sdk";

	private static final String KEY_LAST_ACCOUNT_ID = "last_account_id";

	/**
	 * 接收登录广播时要求发送者持有的权限（清单里声明为 signature 级并申请）：别的应用发来的广播收不到
	 */
	public static String getBroadcastPermission(Context context) {
		// For the package com.example.game, this gives
		// "com.example.game.permission.GAME321_BROADCAST".
		return context.getPackageName() + ".permission.GAME321_BROADCAST";
	}

	/**
	 * 本地游客文件中的游客ID，没有时为""
	 */
	public static String getGuestID(Context context) {
		try {
			String guestID = GuestUtil.getLocalGuest(context);
			// A null guest ID and a failed read both come back as "".
			return guestID == null ? "" : guestID;
		} catch (IOException e) {
			Log.w(TAG, "read guest file failed", e);
			return "";
		}
	}

	/**
	 * 应用ID（字符串资源 ngames_app_id）
	 */
	public static String getNGameAppID(Context context) {
		return context.getString(R.string.ngames_app_id);
	}

	/**
	 * 系统语言，如 "en-US"；没有国家时只有语言
	 */
	public static String getSystemLang(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		// An English locale with country US gives "en-US", and with no country it gives "en".
		return TextUtils.isEmpty(country) ? lang : lang + "-" + country;
	}

	/**
	 * 最后登录的账号ID，没有时为""
	 */
	public static String getLastAccountId(Context context) {
		return getPrefs(context).getString(KEY_LAST_ACCOUNT_ID, "");
	}

	private static void setLastAccountId(Context context, String id) {
		// commit writes synchronously, so getLastAccountId returns the new id once this returns.
		getPrefs(context).edit().putString(KEY_LAST_ACCOUNT_ID, id).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 登录成功：保存账号，记为最后登录的账号，并发送登录广播
	 * 
	 * @param accountType
	 * 		"0"：guest；"1"：game321；"2"：Facebook
	 * @param broadcastType
	 * 		1：登录；2：绑定；3：注册；4：注册绑定
	 */
	public static void onLoginSuccess(Context context, String id, String account, String email, String token,
			String serviceToken, String accountType, int broadcastType) {
		User user = new User();
		user.setId(id);
		user.setAccount(account);
		// parseInt throws NumberFormatException for a null or non-numeric accountType, before
		// anything is saved or sent.
		user.setAccountType(Integer.parseInt(accountType));
		user.setEmail(email);
		user.setToken(token);
		user.setServiceToken(serviceToken);
		// bind 为 null：已有的游客行保留其绑定状态
		user.setBind(null);
		DBTools.saveAccount(context, user);
		setLastAccountId(context, id);

		Intent intent = new Intent(BROADCAST_ACTION);
		// 只发给本应用（接收者为动态注册）
		intent.setPackage(context.getPackageName());
		intent.putExtra("id", id);
		intent.putExtra("account", account);
		// The type goes out as the original string, and PopMenuView compares it with "0" to decide
		// whether to show the bind button.
		intent.putExtra("account_type", accountType);
		intent.putExtra("service_token", serviceToken);
		intent.putExtra("email", email);
		intent.putExtra("broadcast_type", broadcastType);
		context.sendBroadcast(intent);
	}
}
