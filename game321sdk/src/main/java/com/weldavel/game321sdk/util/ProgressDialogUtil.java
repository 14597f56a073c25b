/*
 * Two helpers that build and show dialogs on a given Activity. Text comes from resource ids,
 * except the alert message, which is passed as a string. Neither helper keeps a reference to the
 * dialog; each returns the shown dialog so the caller can close or change it.
 */
package com.weldavel.game321sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 等待框与提示框
 */
public class ProgressDialogUtil {

	/**
	 * 显示等待框
	 * 
	 * @param msgRes
	 * 		提示文字
	 * @return 已显示的ProgressDialog，由调用者关闭
	 */
	public static ProgressDialog showProgressView(Activity activity, int msgRes) {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage(activity.getString(msgRes));
		// Only a touch outside is blocked; the back key can still cancel the dialog, because a
		// dialog is cancelable by default.
		progress.setCanceledOnTouchOutside(false);
		progress.show();
		return progress;
	}

	/**
	 * 显示提示框，按钮点击后关闭
	 */
	public static AlertDialog showDialog(Activity activity, int titleRes, String msg, int buttonRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleRes);
		builder.setMessage(msg);
		builder.setPositiveButton(buttonRes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The single button only closes the alert; the caller can attach its own listeners
				// to the returned dialog to react.
				dialog.dismiss();
			}
		});
		return builder.show();
	}
}
