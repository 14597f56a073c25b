/*
 * Shows a full-screen dialog holding a web view that opens a mobile payment page for the current
 * user. The static recharge method gives the order the code needs: setData builds the page address
 * from the account values, then showDialog sets the content and shows the dialog. The dialog's
 * onCreate wires the views, builds a progress spinner and loads that address. The web view stays
 * invisible behind the spinner until the first page finishes, page titles refresh the top bar and
 * its back button, and closing the dialog closes the spinner too.
 */
package com.weldavel.game321sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.Util;

public class RechargeDialog extends Dialog {
    /**
     * Base of the payment address; setData appends the query parameters directly after its
     * trailing question mark.
     */
    private static final String URL_HOST = "https://pay.example/charge/mobile?";
    private Activity mActivity;
    /**
     * Set only by setData and loaded in onCreate, so setData has to run before the dialog is first
     * shown.
     */
    private String murl;
    private LayoutInflater mLayInf;
    private View mDialogView;
    /**
     * Created in onCreate, so it exists only after the dialog has been shown once; dismiss and the
     * page callbacks read it.
     */
    private ProgressDialog spinner;

    private TextView tv_topbar_title;
    private Button btn_topbar_back;
    private TopupWebView mWebView;
    private Button closeBtn;
    private ProgressBar probar_loading;

    public RechargeDialog(Activity activity) {
        super(activity, R.style.style_recharge_dialog);
        mActivity = activity;
        mLayInf = LayoutInflater.from(activity);
        // Inflated without a parent here and attached as the dialog's content only in showDialog.
        mDialogView = mLayInf.inflate(R.layout.dialog_recharge, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs inside the first show() call from showDialog, after setContentView, so the
        // lookups below find the inflated views.
        super.onCreate(savedInstanceState);
        tv_topbar_title = (TextView) mDialogView.findViewById(R.id.tv_topbar_title);
        mWebView = (TopupWebView) mDialogView.findViewById(R.id.recharge_web_view);
        btn_topbar_back = (Button) mDialogView.findViewById(R.id.btn_topbar_back);
        closeBtn = (Button) mDialogView.findViewById(R.id.btn_topbar_close);
        probar_loading = (ProgressBar) mDialogView.findViewById(R.id.probar_loading);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_topbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        // Hidden until the first page finishes loading; onPageFinished reveals it together with
        // the web view.
        closeBtn.setVisibility(View.INVISIBLE);
        setCanceledOnTouchOutside(false);
        spinner = new ProgressDialog(getContext());
        spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner.setCanceledOnTouchOutside(false);
        spinner.setMessage(getContext().getString(R.string.recharge_dialog_loading));
        // The spinner can be cancelled with the back key, and cancelling it closes the whole
        // dialog rather than leaving the hidden web view behind.
        spinner.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消充值，关闭Dialog
                dismiss();
            }
        });
        setWebView();
    }

    private void setWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // Passing true also clears cached files on disk, so each opening fetches the payment page
        // fresh.
        mWebView.clearCache(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title arrives for each loaded page, so the back button's visibility is
                // refreshed here as the history grows.
                tv_topbar_title.setText(title);
                setBackView();
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("progress", "newProgress = " + newProgress);
                // 100 is skipped because onPageFinished hides the bar; e.g. updates of 30, 70 and
                // 100 leave it at 70 until it disappears.
                if (newProgress != 100) {
                    probar_loading.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new DialogWebViewClient());
        // Loads the address built by setData, and the view is made invisible right after so the
        // spinner stays the only visible content until loading completes.
        mWebView.loadUrl(murl);
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        // The spinner is a separate dialog window, so it has to be closed here or it would stay on
        // screen after this dialog goes.
        if (spinner.isShowing()) {
            spinner.dismiss();
        }
        super.dismiss();
    }

    public void setData(String appid, String userid, String sid, String username, String userType) {
        StringBuffer urlBuf = new StringBuffer();
        urlBuf.append(URL_HOST).append("app_id=");
        // A null or empty appid falls back to NGameDefinition's app id. The user values go through
        // Uri.encode, while app_id and lang are appended as they are.
        urlBuf.append(TextUtils.isEmpty(appid) ? NGameDefinition.getNGameAppID(mActivity) : appid)
        .append("&userid=").append(Uri.encode(userid));
        urlBuf.append("&sid=").append(Uri.encode(sid));
        urlBuf.append("&username=").append(Uri.encode(username));
        urlBuf.append("&user_type=").append(Uri.encode(userType));
        urlBuf.append("&lang=").append(NGameDefinition.getSystemLang(mActivity));
        murl = urlBuf.toString();
        // 日志中隐藏会话id
        Log.d("RechargeDialog", "murl = " + murl.replace("&sid=" + Uri.encode(sid), "&sid=***"));
    }

    public void showDialog() {
        // The content has to be set before show so that onCreate finds the inflated layout.
        setContentView(mDialogView);
        Util.setDialogWidth(mActivity, this, 1.0, 1.0);
        show();
        // Shown after the dialog so it sits above it; it only exists once show has run onCreate.
        spinner.show();
    }
    
    public void setBackView(){
        if (mWebView.canGoBack()) {
            btn_topbar_back.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the button's space in the top bar, so the title
            // does not shift as the history changes.
            btn_topbar_back.setVisibility(View.INVISIBLE);
        }
    }
    
    // The back key walks back through the web history before closing the dialog
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public String current_url = "";
	/**
	 * Tracks page loading: the thin progress bar shows while any page loads, and the first
	 * finished page swaps the spinner for the web view and the close button.
	 */
	private class DialogWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("RechargeDialog", "shouldOverrideUrlLoading()  url = " + url);
            // Returning the default result lets the web view load every link itself; the address
            // is only logged.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            probar_loading.setVisibility(View.VISIBLE);
            Log.d("RechargeDialog", "onPageStarted()  url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            probar_loading.setVisibility(View.GONE);
            Log.d("RechargeDialog", "onPageFinished()  url = " + url);
            // The spinner is showing only until the first page finishes, so later pages skip this
            // reveal.
            if (spinner.isShowing()) {
                mWebView.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.VISIBLE);
                spinner.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the thin bar is hidden; the spinner stays until a page finishes or it is
            // cancelled.
            probar_loading.setVisibility(View.GONE);
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            probar_loading.setVisibility(View.GONE);
            // Any certificate error cancels that load.
            handler.cancel();
        }
    }
	
	/**
	 * Builds, fills and shows the dialog in the required order and returns it so the caller can
	 * dismiss it later.
	 */
	public static RechargeDialog recharge(Activity activity, String appid, String userid, String sid, String username, String userType) {
	    RechargeDialog dialog = new RechargeDialog(activity);
	    dialog.setData(appid, userid, sid, username, userType);
	    dialog.showDialog();
	    return dialog;
	}
}
