/*
 * Keeps at most one floating PopView, shown as an application window at the top-left gravity of
 * one Activity. createPopView tears down a view owned by another activity before it builds a new
 * one. It hands PopView the same LayoutParams it added the window with, and PopView later writes
 * drag and snap positions into that object. removePopView clears the static reference first, then
 * releases the menu and the window.
 */
package com.weldavel.game321sdk.pop;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 管理浮动的齿轮：同一时间只有一个 PopView，挂在创建它的 Activity 的窗口上
 */
public class PopWindowManager {
	public static final String TAG = "PopWindowManager";

	/** 当前显示的 PopView，没有时为 null */
	private static PopView popView;

	/**
	 * 在 activity 上显示浮动齿轮；该 activity 已有时不重复创建，
	 * 挂在别的 activity 上的先移除
	 */
	public static void createPopView(Activity activity) {
		if (popView != null) {
			// This is a reference comparison, so repeated calls for the same activity keep the
			// existing view and its position.
			if (popView.context == activity) {
				return;
			}
			// popView.context is the Activity it was created with, so the cast holds.
			removePopView((Activity) popView.context);
		}
		WindowManager windowManager = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		PopView view = new PopView(activity);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// FLAG_NOT_FOCUSABLE leaves key input with the activity. FLAG_NOT_TOUCH_MODAL passes
		// touches outside the window to the windows behind it. FLAG_WATCH_OUTSIDE_TOUCH delivers
		// the ACTION_OUTSIDE event that PopView uses to close its menu.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 默认在左边，屏幕高度的三分之一处
		params.x = 0;
		// With a 1920-pixel-high display, y is 640.
		params.y = dm.heightPixels / 3;
		windowManager.addView(view, params);
		// setParams must get the instance that was added, because PopView moves the window by
		// changing it. An x of 0 selects left mode.
		view.setParams(params);
		popView = view;
	}

	/**
	 * 移除 activity 上的浮动齿轮；没有时什么也不做
	 */
	public static void removePopView(Activity activity) {
		if (popView == null || popView.context != activity) {
			return;
		}
		PopView view = popView;
		popView = null;
		// 注销菜单的广播并取消待执行的缩略
		view.closePopView();
		try {
			activity.getWindowManager().removeView(view);
		} catch (IllegalArgumentException e) {
			// 窗口已经不在（activity 已销毁）
			Log.w(TAG, "PopView was not attached", e);
		}
	}
}
