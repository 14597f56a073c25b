/*
 * Runs at game start as an AIR native-extension function. When ToolConfig asks for it, a
 * background thread fetches a JSON version file and stores its fields in static ToolConfig fields,
 * where ToolUpdateApk later reads them. The call then either launches SplashActivity or reports
 * "SplashClose" at once. The version request does not block the call, so the splash or the close
 * callback may run before the version fields are filled.
 */
package com.mirezo.fun;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mirezo.view.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 游戏SPLASH启动屏显示
 */
public class ToolSplash implements FREFunction {
    private String TAG = "ToolSplash";
    private FREContext _context;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // Stored so the splash close listener, created later, can still report through this
        // context after call has returned.
        _context = context;

        if (ToolConfig.isNeedCheckUpdate()) {
            getServerVer();
        }

        if (ToolConfig.isNeedSplash()) {
            splash(context);
        } else {
            // With no splash, the caller receives the same "SplashClose" event it gets when the
            // splash activity closes.
            ToolConfig.callback(_context, "SplashClose");
        }

        return null;
    }

    /**
     * 显示SPLASH
     */
    public void splash(FREContext context) {

        // The static context and the close listener are set on SplashActivity before the activity
        // is started, so both are in place when it runs.
        SplashActivity.__context = context;
        SplashActivity
                .setOnCloseSplashListener(new GameCallbackListener() {
                    @Override
                    public void onCloseSplash() {
                        Log.d(TAG, "SplashActivity close");
                        ToolConfig.callback(_context, "SplashClose");
                    }
                });

        Log.d(TAG, "ToolSplash show");
        Intent intent = new Intent(context.getActivity(), SplashActivity.class);
        // Request code 1 is passed, but the close event reaches the game through the listener
        // above.
        context.getActivity().startActivityForResult(intent, 1);
    }

    /**
     * 从服务器拉取APK更新信息<br>
     */
    public void getServerVer() {
        new Thread() {
            public void run() {
                try {
                    URL url;

                    // Math.random() makes the query string differ on each request, so an HTTP
                    // cache cannot answer with an older ver.json; resPlat is URL-encoded before it
                    // goes into the path.
                    url = new URL(ToolConfig.apkVerUrl + URLEncoder.encode(ToolConfig.resPlat, "utf-8") + "/ver.json?v=" + Math.random());
                    Log.d(TAG, "请求版本文件URL:" + url.toString());

                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.setDoInput(true);
                    httpConnection.setRequestMethod("GET");
                    // Connect and read each time out after 5000 ms; a timeout throws into the
                    // catch below and leaves the ToolConfig fields as they were.
                    httpConnection.setConnectTimeout(5000);
                    httpConnection.setReadTimeout(5000);
                    InputStream is = httpConnection.getInputStream();

                    int len;
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    // Reads 1024-byte chunks until end of stream, so the whole body is collected
                    // before it is decoded as UTF-8.
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    is.close();
                    String json = new String(bos.toByteArray(), "UTF-8");
                    Log.d(TAG, "获取版本信息：" + json);

                    JSONObject jsonObj = new JSONObject(json);
                    Log.d(TAG, "获取版本信息：" + jsonObj.toString());
                    // getInt throws if "switch" is absent, which ends the thread in the catch. The
                    // other five fields are read only when switch is 1, and each must then be
                    // present; otherwise they keep their earlier values.
                    ToolConfig.newVerSwitch = jsonObj.getInt("switch");
                    if (ToolConfig.newVerSwitch == 1) {
                        ToolConfig.newVerCode = jsonObj.getInt("verCode");
                        ToolConfig.newVerName = jsonObj.getString("verName");
                        ToolConfig.newVerDownUrl = jsonObj.getString("url");
                        ToolConfig.newVerGoto = jsonObj.getInt("isGoto");
                        ToolConfig.newVerApkName = jsonObj.getString("apkName");
                    }

                    Log.d(TAG, "获取版本NewVerCode: " + ToolConfig.newVerCode + " NewVerName:" + ToolConfig.newVerName);

                    httpConnection.disconnect();
                    bos.close();
                }
                catch (Exception e) {
                    Log.e(TAG, "请求APK更新版本异常" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 显示Toast提示
     */
    public void showToast(String msg) {
        // Uses the context stored by call, which is null until call has run.
        Toast.makeText(_context.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
