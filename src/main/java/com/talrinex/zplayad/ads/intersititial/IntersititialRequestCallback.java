/*
 * Handles the result of the interstitial ad request. Results that arrive after the ad is destroyed
 * are ignored. A null JSON reports failure with the message. A parsed response builds the ad view
 * and wires the page client, dismiss listener and ad-data tag. It then either loads the HTML at
 * once (preload 1) or marks the ad prepared and loads it only if a show was already requested.
 */
package com.talrinex.zplayad.ads.intersititial;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.report.ResultCallback;

/**
 * 
 * 插屏请求网络请求
 */
class IntersititialRequestCallback implements ResultCallback {

    final IntersititialADImpl owner;
    
    IntersititialRequestCallback(IntersititialADImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String json, String message) {
        if (owner.destroyed) {
            return;
        }
        if (json == null) {
            this.owner.callback.onIntersititialRequestFailed(message);
        } else if (this.owner.parseResponse(json)) {
            this.owner.createAdView();
            this.owner.webView.setWebViewClient(this.owner.new PageProgressClient());
            this.owner.dialog.setOnDismissListener(new IntersititialDismissListener(this));
            // The tag must be set before any loadHtml call, because loadHtml reads the ad data
            // from it.
            this.owner.webView.setTag(this.owner.adData);
            this.owner.callback.onIntersititialRequest(message);
            if (this.owner.preload == 1) {
                Logger2.info("IntersititialAD", "提前预加载插屏");
                this.owner.loadHtml();
            } else {
                Logger2.info("IntersititialAD", "不提前预加载插屏");
                this.owner.state = IntersititialAd.RequestState.PREPARED;
                this.owner.callback.onIntersititialPrepare("");
                if (this.owner.prepared) {
                    this.owner.loadHtml();
                }
            }
            Logger2.info("IntersititialAD", owner.closeFlag == 1 ? "可关闭" : "不可关闭");
        }
    }

}
