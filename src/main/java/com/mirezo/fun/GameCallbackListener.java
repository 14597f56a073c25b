package com.mirezo.fun;

/**
 * 游戏回调监听：SplashActivity关闭时通知调用方
 */
public interface GameCallbackListener {

    /**
     * SPLASH启动屏已关闭（时间到或用户按返回键），每次显示只回调一次
     */
    void onCloseSplash();
}
