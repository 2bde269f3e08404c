/*
 * Controls navigation inside the download dialog's browser view: only http and https links are
 * loaded, in the same WebView, and each call logs the URL. The other event callbacks have empty
 * bodies.
 */
package com.talrinex.zplayad.download.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.browser.BrowserView;

final class DownloadWebViewClient implements BrowserView.WebEventListener {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.info("DownloadAPkBrowserHandler", url);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            // Any other scheme, including a URL with no scheme, where getScheme gives null,
            // returns true without loading, so the link is dropped.
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                return true;
            }
        }
        // The URL is loaded into this same view, and returning true stops the WebView from
        // handling the link a second time.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {

    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }
}
