package com.talrinex.zplayad.ads.intersititial;

import android.webkit.WebView;

class PageTimeoutTask implements Runnable {

	final WebView view;

	final IntersititialAd.AdWebViewClient webViewClient;

	PageTimeoutTask(IntersititialAd.AdWebViewClient webViewClient, WebView view) {
		this.webViewClient = webViewClient;
		this.view = view;
	}

	public void run() {
		this.webViewClient.onLoadTimeout(view);
	}
}
