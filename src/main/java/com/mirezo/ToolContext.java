package com.mirezo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.mirezo.fun.ToolConfig;
import com.mirezo.fun.ToolSplash;
import com.mirezo.fun.ToolUpdateApk;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具ANE的上下文：SPLASH启动屏和APK更新
 */
public class ToolContext extends FREContext {
    /**
     * Names ActionScript uses to call these functions. Their results come back as status events
     * whose code is "SplashClose" (toolSplash) or "SkipUpdate" (toolUpdateApk).
     */
    public static final String TOOL_SPLASH = "toolSplash";
    public static final String TOOL_UPDATE_APK = "toolUpdateApk";

    /**
     * Does nothing: ToolConfig's settings and fetched version outlive this context.
     */
    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // The settings and installed version are (re)loaded from the manifest whenever AIR asks
        // for the functions, before any of them can be called.
        ToolConfig.init(getActivity());

        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put(TOOL_SPLASH, new ToolSplash());
        functionMap.put(TOOL_UPDATE_APK, new ToolUpdateApk());
        return functionMap;
    }
}
