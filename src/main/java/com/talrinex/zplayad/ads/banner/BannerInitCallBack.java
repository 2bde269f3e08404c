package com.talrinex.zplayad.ads.banner;

import com.talrinex.zplayad.interf.InitCallBack;
import com.talrinex.zplayad.common.Logger2;

/**
 * 
 * Banner初始化监听
 */
class BannerInitCallBack implements InitCallBack {

    final BannerAD owner;

    BannerInitCallBack(BannerAD bannerAD) {
        this.owner = bannerAD;
    }

    @Override
    public void onCallBack(boolean success) {
        if (success) {
            owner.loadAd();
        } else {
            owner.callback.onBannerRequestFailed("Banner初始化失败");
            Logger2.warn("BannerAD", "AD init unsuccess. please check appKey or network");
        }
    }

}
