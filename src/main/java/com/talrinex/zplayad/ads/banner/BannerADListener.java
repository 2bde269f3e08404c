package com.talrinex.zplayad.ads.banner;

/**
 * 
 * Banner显示监听
 */
public interface BannerADListener {
    /**
     * 广告页面加载成功且显示时回调
     */
    public void onBannerShow(String message);

    /**
     * 广告被单击时回调
     */
    public void onBannerClick();

    /**
     * 广告请求或加载失败时回调
     */
    public void onBannerRequestFailed(String message);
}
