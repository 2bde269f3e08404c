package com.talrinex.zplayad.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.talrinex.zplayad.browser.BrowserView;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.report.WebRequestTask;

/**
 * 内置浏览器中指向apk的链接：关闭弹窗并下载，非wifi时先确认流量
 */
final class DownloadTaskHandler implements BrowserView.WebEventListener {

    final Activity activity;
    final AdData adData;
    final Dialog dialog;

    DownloadTaskHandler(Activity activity, AdData adData, Dialog dialog) {
        this.activity = activity;
        this.adData = adData;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String path = Uri.parse(url).getPath();
        if (path == null || !path.toLowerCase().endsWith(".apk")) {
            return false;
        }
        dialog.dismiss();
        ApkDownloadConfirmCallback download = new ApkDownloadConfirmCallback(this, url);
        if (WebRequestTask.isWifiConnected(activity)) {
            download.onConfirmResult(true);
        } else {
            DialogUtil.showTrafficConfirm(activity, download);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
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
