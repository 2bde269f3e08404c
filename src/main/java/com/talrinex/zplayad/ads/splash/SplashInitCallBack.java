/*
 * Reacts to SDK initialization for the splash ad: success goes straight to showing it, while
 * failure reports a failed splash to the app callback and logs the cause.
 */
package com.talrinex.zplayad.ads.splash;

import com.talrinex.zplayad.interf.InitCallBack;
import com.talrinex.zplayad.common.Logger2;

/**
 * 
 * 开屏初始化监听
 */
class SplashInitCallBack implements InitCallBack{
    
    final SplashAD owner;

    SplashInitCallBack(SplashAD splashAD) {
        this.owner = splashAD;
    }

    @Override
    public void onCallBack(boolean success) {
        if(success){
            owner.showAd();
        }else{
            // owner.callback is used here with no null check, so it must be set before
            // initialization reports failure.
            owner.callback.onSplashFailed("开屏初始化失败");
            Logger2.warn("SplashAD", "AD init unsuccess. please check appKey or network");
        }
    }
    
}
