/*
 * Bridges SDK initialization to the interstitial: success starts the owner's first ad request,
 * while failure only logs, so nothing is requested and no app callback fires.
 */
package com.talrinex.zplayad.ads.intersititial;

import com.talrinex.zplayad.interf.InitCallBack;
import com.talrinex.zplayad.common.Logger2;

/**
 * 
 * 插屏初始化回调
 */
class IntersititialInitCallBack implements InitCallBack{
    
    final IntersititialADImpl owner;

    IntersititialInitCallBack(IntersititialADImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(boolean isSuccess) {
        if(isSuccess){
            owner.requestAd();
        }else{
            Logger2.warn("IntersititialAD", "AD init unsuccess. please check appKey or network");
        }
    }
    
}
