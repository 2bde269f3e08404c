package com.talrinex.zplayad.ads.splash;

/**
 * 
 * 开屏显示监听
 */
public interface SplashADListener {
    /**
     * 启动页面加载成功且显示时回调
     */
    public void onSplashShow();

    /**
     * 广告被单击时回调
     */
    public void onSplashClick();

    /**
     * 广告关闭时回调
     */
    public void onSplashClose();

    /**
     * 广告加载失败时回调
     */
    public void onSplashFailed(String message);
}
