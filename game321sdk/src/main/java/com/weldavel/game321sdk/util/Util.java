/*
 * Static helpers: checks for account names, JSON null strings and single letters, a click
 * debouncer, dialog sizing by screen fraction, file and directory helpers rooted at external
 * storage, and a device id lookup. The only state is the constant patterns and the storage root,
 * which is read once when the class loads. The file helpers log failures and return null or
 * nothing instead of throwing, so callers must check results.
 */
package com.weldavel.game321sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class Util {
	public static final String TAG = "Util";

	/** SD卡根目录 */
	public static final String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

	/** 账号规则：6-20位字母、数字或下划线，以字母开头（与 register_account_rules 一致） */
	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");

	/**
	 * Matches exactly one ASCII letter, so "ab", "1" and "" all fail.
	 */
	private static final Pattern FIRST_LETTER = Pattern.compile("^[A-Za-z]$");

	/**
	 * 防止重复点击：先禁用，延时后恢复
	 */
	public static void preventDoubleClick(final View v, long delayMillis) {
		// The view is disabled at once and a posted runnable enables it again after delayMillis,
		// so taps in between are ignored.
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, delayMillis);
	}

	/**
	 * JSON中的 "null" 或 null 转为 ""
	 */
	public static String isNullJSON(String value) {
		// Only the exact lowercase "null" is mapped; "NULL" or " null" pass through unchanged.
		if (value == null || "null".equals(value)) {
			return "";
		}
		return value;
	}

	/**
	 * 是否为合法的game321账号名
	 */
	public static boolean isGame321UserName(String userName) {
		// One leading letter plus 5 to 19 letters, digits or underscores gives 6 to 20 characters.
		// For example, "ab_123" passes, while "abcde" (5 characters) and "1abcde" (digit first)
		// fail.
		return userName != null && USER_NAME.matcher(userName).matches();
	}

	/**
	 * 是否为一个英文字母
	 */
	public static boolean isFirstLetter(String s) {
		return s != null && FIRST_LETTER.matcher(s).matches();
	}

	/**
	 * 按屏幕比例设置Dialog的宽高
	 * 
	 * @param width
	 * 		屏幕宽度的比例
	 * @param height
	 * 		屏幕高度的比例
	 */
	public static void setDialogWidth(Activity activity, Dialog dialog, double width, double height) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Each fraction scales the screen size in pixels and is truncated to an int. For example,
		// 1080 × 0.9 = 972 px, and 1.0 fills the full width or height.
		lp.width = (int) (dm.widthPixels * width);
		lp.height = (int) (dm.heightPixels * height);
		window.setAttributes(lp);
	}

	/**
	 * 游戏在SD卡上的目录（相对 SD_ROOT_PATH）
	 */
	public static String getGamePath(Context context) {
		// Returns a path relative to the storage root, meant for createDirOnSDCard. For example,
		// package com.x gives "game321/com.x".
		return "game321/" + context.getPackageName();
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @return 目录，失败时为null
	 */
	public static File createDirOnSDCard(String dir) {
		File dirFile = new File(SD_ROOT_PATH + "/" + dir);
		// An existing directory is returned as it is; mkdirs also creates any missing parent
		// directories.
		if (dirFile.isDirectory() || dirFile.mkdirs()) {
			return dirFile;
		}
		Log.w(TAG, "mkdirs failed: " + dirFile.getPath());
		return null;
	}

	/**
	 * 在SD卡的目录下创建文件（已存在时直接返回）
	 * 
	 * @return 文件，失败时为null
	 */
	public static File createFileOnSDCard(String fileName, String dir) {
		File file = new File(SD_ROOT_PATH + "/" + dir + "/" + fileName);
		try {
			// An existing file is returned without change. createNewFile throws IOException when
			// the parent directory is missing, so create the directory first.
			if (file.isFile() || file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
			Log.w(TAG, "create file failed: " + file.getPath(), e);
		}
		return null;
	}

	/**
	 * 以UTF-8写入文件（覆盖）
	 */
	public static void writeFileSdcard(String filePath, String text) {
		FileOutputStream out = null;
		try {
			// Opened without append, so any earlier content is truncated.
			out = new FileOutputStream(filePath);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// The failure is only logged, so the caller cannot tell that the write did not happen.
			Log.w(TAG, "write file failed: " + filePath, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.w(TAG, "close file failed: " + filePath, e);
				}
			}
		}
	}

	/**
	 * 文件是否存在
	 */
	public static boolean getFileIsExist(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * 设备ID：有权限时取IMEI，否则取 ANDROID_ID
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String deviceId = null;
		// Telephony is tried only below Android Q and only when READ_PHONE_STATE is granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
				&& context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					deviceId = tm.getDeviceId();
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for device id", e);
			}
		}
		// Covers both a skipped telephony lookup and a null or empty id from it.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
