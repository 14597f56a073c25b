/*
 * Keeps the tool extension's settings and version state in static fields shared across the
 * process. init reads four manifest meta-data entries through getBoolean and getString, which
 * return defaults for missing or unusable values. It makes the version URL end in "/" and loads
 * the installed version code and name. The newVer* fields start as "no new version" and are
 * volatile, so a value written on one thread is seen on another. callback sends a named status
 * event to ActionScript and handles a null or disposed context.
 */
package com.mirezo.fun;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * 工具扩展的配置与状态<br>
 * 配置来自AndroidManifest.xml的meta-data，版本号来自已安装的APK，
 * newVer*字段由ToolSplash从服务器的ver.json填写，ToolUpdateApk读取。
 */
public class ToolConfig {
    private static final String TAG = "ToolConfig";

    /** meta-data的键 */
    public static final String KEY_NEED_SPLASH = "tool_need_splash";
    public static final String KEY_NEED_CHECK_UPDATE = "tool_need_check_update";
    public static final String KEY_APK_VER_URL = "tool_apk_ver_url";
    public static final String KEY_RES_PLAT = "tool_res_plat";

    /** meta-data缺失时的默认值 */
    public static final String DEFAULT_APK_VER_URL = "http://localhost:8321/";
    public static final String DEFAULT_RES_PLAT = "android";

    /**
     * Stays true when init never runs, when meta-data can't be read, or when the key is absent.
     */
    private static boolean needSplash = true;
    private static boolean needCheckUpdate = true;

    /**
     * 版本服务器地址（以"/"结尾），版本文件为 apkVerUrl + resPlat + "/ver.json"
     */
    public static String apkVerUrl = DEFAULT_APK_VER_URL;
    /**
     * 资源平台目录名
     */
    public static String resPlat = DEFAULT_RES_PLAT;

    /**
     * 当前安装的APK版本，init之前为0和""
     */
    public static int verCode = 0;
    public static String verName = "";

    /**
     * 服务器ver.json的内容，由后台线程写入，主线程读取；未拉取到之前为"没有新版本"
     */
    public static volatile int newVerSwitch = 0;
    public static volatile int newVerCode = 0;
    public static volatile String newVerName = "";
    public static volatile String newVerDownUrl = "";
    public static volatile int newVerGoto = 0;
    /**
     * 下载的APK保存在外部存储根目录下的文件名
     */
    public static volatile String newVerApkName = "";

    public static boolean isNeedSplash() {
        return needSplash;
    }

    public static boolean isNeedCheckUpdate() {
        return needCheckUpdate;
    }

    /**
     * 读取meta-data配置和当前APK版本，由ToolContext创建函数时调用
     */
    public static void init(Context context) {
        // Returns early, so earlier values (defaults or a previous init) stay in place.
        if (context == null) {
            Log.e(TAG, "init: context is null, keep current settings");
            return;
        }

        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // metaData stays null, so all four settings below take their defaults.
            Log.e(TAG, "读取meta-data失败" + e.getMessage());
        }

        needSplash = getBoolean(metaData, KEY_NEED_SPLASH, true);
        needCheckUpdate = getBoolean(metaData, KEY_NEED_CHECK_UPDATE, true);
        String url = getString(metaData, KEY_APK_VER_URL, DEFAULT_APK_VER_URL);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        apkVerUrl = url;
        resPlat = getString(metaData, KEY_RES_PLAT, DEFAULT_RES_PLAT);

        try {
            // If this lookup fails, verCode and verName keep their previous values.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verCode = info.versionCode;
            // A missing versionName becomes "" so readers never get null.
            verName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "读取APK版本失败" + e.getMessage());
        }

        Log.d(TAG, "init [needSplash:" + needSplash
                + " needCheckUpdate:" + needCheckUpdate
                + " apkVerUrl:" + apkVerUrl
                + " resPlat:" + resPlat
                + " verCode:" + verCode
                + " verName:" + verName + "]");
    }

    /**
     * 向游戏(AS)发送状态事件，code和level都是事件名，如"SplashClose"、"SkipUpdate"
     */
    public static void callback(FREContext context, String event) {
        // A blank name becomes "empty", matching how the other helpers report blank values.
        if (TextUtils.isEmpty(event)) {
            event = "empty";
        }
        Log.d(TAG, "callback: " + event);
        if (context == null) {
            Log.e(TAG, "callback: no FREContext, event dropped: " + event);
            return;
        }
        try {
            // The same string is passed as both code and level.
            context.dispatchStatusEventAsync(event, event);
        } catch (IllegalStateException e) {
            // the context was disposed before the event (e.g. a late SplashClose)
            Log.e(TAG, "callback: event " + event + " not sent: " + e.getMessage());
        }
    }

    /**
     * aapt把"true"/"false"存为Boolean，测试里也可能放入String，两种都接受
     */
    private static boolean getBoolean(Bundle metaData, String key, boolean def) {
        // An absent key returns the default without logging; only present but unreadable values
        // are logged.
        if (metaData == null || !metaData.containsKey(key)) {
            return def;
        }
        Object value = metaData.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A key that is present but holds null also falls back.
        if (value == null) {
            return def;
        }
        String text = value.toString().trim();
        // Accepts any case plus 1/0 after trimming. For example, " TRUE " gives true, while "yes"
        // is logged and gets the default.
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        Log.e(TAG, "meta-data " + key + " is not a boolean: " + text);
        return def;
    }

    private static String getString(Bundle metaData, String key, String def) {
        if (metaData == null) {
            return def;
        }
        Object value = metaData.get(key);
        if (value == null) {
            return def;
        }
        String text = value.toString().trim();
        // A value that is blank after trimming counts as missing. For example, "  " gives def.
        return TextUtils.isEmpty(text) ? def : text;
    }
}
