package com.talrinex.zplayad.download.dialog;

import android.content.Context;
import android.webkit.WebView;

/**
 * 此类：创建开启JavaScript的WebView
 */
public class WebViewFactory {

    public static WebView create(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }
}
