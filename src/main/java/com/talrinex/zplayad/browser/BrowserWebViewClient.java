package com.talrinex.zplayad.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把WebViewClient的回调交给BrowserView的每个监听者
 */
class BrowserWebViewClient extends WebViewClient {

	final BrowserView owner;

	BrowserWebViewClient(BrowserView browserView) {
		this.owner = browserView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onPageFinished(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean override = false;
		for (BrowserView.WebEventListener l : owner.listeners) {
			override |= l.shouldOverrideUrlLoading(view, url);
		}
		return override;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onFormResubmission(view, dontResend, resend);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onLoadResource(view, url);
		}
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onScaleChanged(view, oldScale, newScale);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		for (BrowserView.WebEventListener l : owner.listeners) {
			l.onReceivedSslError(view, handler, error);
		}
	}
}
