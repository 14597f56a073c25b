/*
 * WebView subclass that adds nothing; its constructors pass straight to WebView, and
 * RechargeDialog casts the layout's view to it.
 */
package com.weldavel.game321sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 充值页面的WebView（dialog_recharge 布局中使用）
 */
public class TopupWebView extends WebView {

	public TopupWebView(Context context) {
		super(context);
	}

	public TopupWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopupWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
