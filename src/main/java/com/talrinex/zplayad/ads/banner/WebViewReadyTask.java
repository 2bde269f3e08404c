/*
 * Delayed task that reports a load timeout for its WebView to the banner's web client, and skips
 * the call when no view was given.
 */
package com.talrinex.zplayad.ads.banner;

import android.webkit.WebView;

class WebViewReadyTask implements Runnable {

    final BannerAD.BannerWebClient client;
    final WebView webView;

    WebViewReadyTask(BannerAD.BannerWebClient bannerWebClient, WebView webView) {
        this.client = bannerWebClient;
        this.webView = webView;
    }

    public void run() {
        if (this.webView != null) {
            this.client.onLoadTimeout(this.webView);
        }
    }
}
