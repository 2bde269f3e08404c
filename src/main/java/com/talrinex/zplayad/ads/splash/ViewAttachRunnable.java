/*
 * Runnable that, when run, reports a load timeout for its web view to the splash web view client.
 */
package com.talrinex.zplayad.ads.splash;

import android.webkit.WebView;

class ViewAttachRunnable implements Runnable {
	
	final SplashAD.SplashWebViewClient owner;	
	final WebView webView;
	
	ViewAttachRunnable(SplashAD.SplashWebViewClient client, WebView view) {
		this.owner = client;
		this.webView = view;
	}
	
	@Override
	public void run() {
		owner.onLoadTimeout(webView);
	}
}
