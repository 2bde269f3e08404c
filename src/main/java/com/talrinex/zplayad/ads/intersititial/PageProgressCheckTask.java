/*
 * A deferred task that calls the page-progress client's onPageFinished again with the same web
 * view and URL. This repeats the loading-progress check later, after the delay at which it is
 * scheduled.
 */
package com.talrinex.zplayad.ads.intersititial;

import android.webkit.WebView;

import com.talrinex.zplayad.common.Logger2;

/**
 * 
 * 页面进度检测任务
 */
class PageProgressCheckTask implements Runnable{

    final IntersititialADImpl.PageProgressClient webViewClient;
    final WebView webView;
    final String url;

    PageProgressCheckTask(IntersititialADImpl.PageProgressClient webViewClient, WebView webView, String url) {
        this.webViewClient = webViewClient;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        Logger2.warn("IntersititialAD", "过1秒后再次检测进度");
        webViewClient.onPageFinished(webView, url);
    }
    
}
