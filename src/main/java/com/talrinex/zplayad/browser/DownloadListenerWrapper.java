package com.talrinex.zplayad.browser;

import android.webkit.DownloadListener;

class DownloadListenerWrapper implements DownloadListener {
	final BrowserView owner;
	final DownloadListener listener;
	
	DownloadListenerWrapper(BrowserView browserView, DownloadListener userIntf) {
		this.owner = browserView;
		this.listener = userIntf;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (listener != null) {
			listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
		}
	}
}
