/*
 * Calls the client's onPageFinished again with the saved WebView and URL, so the page-finished
 * check can be repeated later from a posted task.
 */
package com.talrinex.zplayad.ads.splash;

import android.webkit.WebView;

import com.talrinex.zplayad.common.Logger2;

class PageFinishedRunnable implements Runnable {
	
	final SplashAD.SplashWebViewClient client;
	final WebView webView;
	final String url;
	
	PageFinishedRunnable(SplashAD.SplashWebViewClient client, WebView view, String url) {
		this.client = client;
		this.webView = view;
		this.url = url;
	}
	
	@Override
	public void run() {
		Logger2.info("SplashAD", "过1秒后再次检测进度");
		client.onPageFinished(webView, url);
	}
}
