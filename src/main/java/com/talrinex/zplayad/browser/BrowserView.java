package com.talrinex.zplayad.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK内置浏览器
 */
public class BrowserView extends WebView implements DownloadListener {

	public static interface DismissListener {
		void dismissDialog();
	}

	/**
	 * 网页事件监听，每个WebViewClient回调都会交给所有监听者
	 */
	public static interface WebEventListener {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

		boolean shouldOverrideUrlLoading(WebView view, String url);

		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

		void onFormResubmission(WebView view, Message dontResend, Message resend);

		void onLoadResource(WebView view, String url);

		void onScaleChanged(WebView view, float oldScale, float newScale);

		void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

		void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
	}

	final List<WebEventListener> listeners = new ArrayList<WebEventListener>();
	private DismissListener dismissListener;
	private boolean downloadTriggered;

	public BrowserView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new BrowserWebViewClient(this));
		setDownloadListener(new DownloadListenerWrapper(this, this));
	}

	public void addWebEventListener(WebEventListener listener) {
		listeners.add(listener);
	}

	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	public void setChromeClient(WebChromeClient client) {
		setWebChromeClient(client);
	}

	public void setDownloadTriggered(boolean triggered) {
		this.downloadTriggered = triggered;
	}

	/**
	 * 网页发起了下载：标记并关闭弹窗
	 */
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		post(new DownloadTrigger(this));
		if (dismissListener != null) {
			dismissListener.dismissDialog();
		}
	}
}
