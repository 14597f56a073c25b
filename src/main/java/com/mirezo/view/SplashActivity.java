/*
 * Splash screen shown for SPLASH_TIME ms, then closed and reported to a static
 * GameCallbackListener. A main-thread timer, the back key and onDestroy while finishing all lead
 * to closeSplash. Its closed flag lets only the first caller finish the activity and notify the
 * listener, once per instance.
 */
package com.mirezo.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.mirezo.fun.GameCallbackListener;
import com.weldavel.nzsgztw.R;

/**
 * 游戏SPLASH启动屏：显示splash布局一段时间后关闭，并通知监听者
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /**
     * 显示时长（毫秒）
     */
    public static final long SPLASH_TIME = 2000;

    /**
     * 启动SPLASH的扩展上下文，由ToolSplash设置
     */
    public static FREContext __context;
    /**
     * Static, so it is shared by every instance and must be set before the splash closes.
     * Otherwise the close is only logged.
     */
    private static GameCallbackListener onCloseSplashListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Belongs to each instance: an activity recreated after a configuration change starts false
     * again with a new 2000 ms timer.
     */
    private boolean closed = false;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            closeSplash();
        }
    };

    public static void setOnCloseSplashListener(GameCallbackListener listener) {
        onCloseSplashListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Log.d(TAG, "splash show " + SPLASH_TIME + "ms");
        handler.postDelayed(closeRunnable, SPLASH_TIME);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "splash closed by back");
        closeSplash();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending close keeps the timer from firing after destruction.
        handler.removeCallbacks(closeRunnable);
        // 被其他方式结束（非配置变化重建）时也要通知一次
        if (isFinishing()) {
            // Only when finishing, so a recreation for a configuration change does not report a
            // close.
            closeSplash();
        }
        super.onDestroy();
    }

    /**
     * 关闭SPLASH并回调监听者，只执行一次
     */
    private void closeSplash() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(closeRunnable);
        // When reached from onDestroy the activity is already finishing, so it skips setResult and
        // finish.
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
        // Read once into a local so the null check and the call see the same listener.
        GameCallbackListener listener = onCloseSplashListener;
        if (listener != null) {
            listener.onCloseSplash();
        } else {
            Log.d(TAG, "splash closed, no listener");
        }
    }
}
