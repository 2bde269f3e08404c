/*
 * Passes WebView download starts to the wrapped listener with all five arguments unchanged, and
 * drops them when that listener is null. The BrowserView reference is stored but never read here.
 */
package com.talrinex.zplayad.browser;

import android.webkit.DownloadListener;

class DownloadListenerWrapper implements DownloadListener {
	final BrowserView owner;
	final DownloadListener listener;
	
	DownloadListenerWrapper(BrowserView browserView, DownloadListener listener) {
		this.owner = browserView;
		this.listener = listener;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (listener != null) {
			listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
		}
	}
}
