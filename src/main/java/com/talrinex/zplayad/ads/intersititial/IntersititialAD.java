/*
 * Wraps an IntersititialAd delegate, built from the activity, an empty string and the listener,
 * and forwards destroy, request and show calls to it.
 */
package com.talrinex.zplayad.ads.intersititial;

import android.app.Activity;

public class IntersititialAD {
    private IntersititialAd delegate;

    public IntersititialAD(Activity activity, IntersititialADListener listener) {
        delegate = new IntersititialADImpl(activity, "", listener);
    }

    public void destory() {
        if (delegate != null) {
            delegate.destroy();
        }
    }

    public void prepareIntersititial() {
        if (delegate != null) {
            delegate.requestAd();
        }
    }

    /**
     * Showing calls the delegate's onPrepared; there is no separate show call.
     */
    public void showIntersititial() {
        if (delegate != null) {
            delegate.onPrepared();
        }
    }
}
