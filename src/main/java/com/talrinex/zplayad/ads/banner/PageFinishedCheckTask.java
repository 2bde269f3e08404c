/*
 * Delayed re-check of page progress: when run, it calls the web client's onPageFinished again with
 * the same WebView and URL it captured.
 */
package com.talrinex.zplayad.ads.banner;

import android.webkit.WebView;

import com.talrinex.zplayad.common.Logger2;

class PageFinishedCheckTask implements Runnable {
    final BannerAD.BannerWebClient client;
    final WebView webView;
    final String url;

    PageFinishedCheckTask(BannerAD.BannerWebClient bannerWebClient, WebView webView, String url) {
        this.client = bannerWebClient;
        this.webView = webView;
        this.url = url;
    }

    public void run() {
        Logger2.info("BannerAD", "过1秒后再次检测进度");
        // Nothing is re-checked if either captured value is null.
        if (this.webView != null && this.url != null) {
            this.client.onPageFinished(this.webView, this.url);
        }
    }
}
