/*
 * Drives an interstitial ad from request to display. The constructor starts SDK initialization
 * when no uuid is stored, and otherwise requests an ad at once. IntersititialRequestCallback
 * handles the response, and PageProgressClient shows the dialog once the page reaches full
 * progress. onPrepared is the caller's request to show the ad. The shared fields prepared, failed
 * and state let that request and the page load arrive in either order.
 */
package com.talrinex.zplayad.ads.intersititial;

import android.app.Activity;
import android.webkit.WebView;

import com.talrinex.zplayad.ZplayAD;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.common.storage.AdPrefs;

/**
 * 
 * 插屏类
 */
public class IntersititialADImpl extends IntersititialAd implements IntersititialADListener {

    
    public IntersititialADImpl(Activity activity, String adLocationId, IntersititialADListener listener) {
        super(activity, adLocationId, listener);
        validateArgs(activity, listener);
        this.failed = false;
        this.prepared = false;
        String uuid = AdPrefs.getString(activity, "uuid");
        // A missing or empty uuid sends the flow through ZplayAD.startInit, which is given the
        // stored appKey and a callback holding this object; with a uuid present the ad is
        // requested directly.
        if(uuid == null || "".equals(uuid)){
            ZplayAD.startInit(activity, AdPrefs.getString(activity, "appKey"),
                            new IntersititialInitCallBack(this));
        }else{
            requestAd();
        }
    }
    
    final void loadHtml(){
        // The request callback stores the ad data in the web view's tag before calling this
        // method; when no tag is set, nothing is loaded.
        AdData adData = (AdData) webView.getTag();
        if (adData != null) {
            this.webView.loadDataWithBaseURL(null, adData.getHtml(), "text/html", "UTF-8", null);
        }
    }

    
    @Override
    protected void onParamsReady(WebRequestTask task) {
        task.send(new IntersititialRequestCallback(this));
    }

    @Override
    public void onPrepared() {
        // A pending failure turns this show request into a retry: the flags are reset and a new
        // request is made, with prepared already true.
        if (failed && !this.destroyed) {
            failed = false;
            prepared = true;
            requestAd();
        } else {
            if (!destroyed) {
                // With preload 0 the HTML is loaded only now, and PageProgressClient shows the
                // dialog when loading ends; with preload 1 the page has already finished, so the
                // dialog is shown here. If the ad is not ready yet, prepared records the request
                // for later.
                if(state == RequestState.PREPARED){
                    if (preload == 0) {
                        this.loadHtml();
                    } else {
                        this.dialog.show();
                        this.callback.onIntersititialShow("");
                    }
                }else{
                    prepared = true;
                }
            }
        }
    }

    class PageProgressClient extends AdWebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Progress below 100 is checked again one second later through PageProgressCheckTask;
            // pageStarted keeps the show logic to a single run.
            if (!timedOut && !pageStarted) {
                int progress = webView.getProgress();
                Logger2.warn("IntersititialAD", "插屏进度=" + progress + "%");
                if (progress < 100) {
                    handler.postDelayed(new PageProgressCheckTask(this, webView, url), 1000);
                } else {
                    this.pageStarted = true;
                    if (preload == 1) {
                        callback.onIntersititialPrepare("");
                        state = RequestState.PREPARED;
                        if (prepared) {
                            if (activity != null) {
                                onPrepared();
                            }
                        }
                    } else {
                        dialog.show();
                        callback.onIntersititialShow("");
                    }
                }
            }
        }
    }

}
