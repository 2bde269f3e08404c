/*
 * When the interstitial dialog closes, this resets the owner's shared ad state through the request
 * callback, clears the shown views, tells the app listener and then starts a new request. This way
 * the next interstitial starts loading as soon as the current one is dismissed.
 */
package com.talrinex.zplayad.ads.intersititial;

import android.content.DialogInterface;

import com.talrinex.zplayad.common.Logger2;

/**
 * 
 * 插屏关闭监听
 */
class IntersititialDismissListener implements DialogInterface.OnDismissListener {

    final IntersititialRequestCallback requestCallback;

    IntersititialDismissListener(IntersititialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger2.warn("IntersititialAD", "插屏关闭，开始为下一次插屏展示做准备...");
        if (this.requestCallback.owner.rootLayout != null) {
            this.requestCallback.owner.rootLayout.removeAllViews();
        }
        // Clearing prepared and resetting state to NOACTION before requestAd makes the new request
        // start from a clean state and not look already loaded.
        this.requestCallback.owner.prepared = false;
        this.requestCallback.owner.state = IntersititialAd.RequestState.NOACTION;
        if (this.requestCallback.owner.callback != null) {
            this.requestCallback.owner.callback.onIntersititialDismiss();
        }
        this.requestCallback.owner.requestAd();
    }

}
