/*
 * Draws page load progress as a bar whose width is that share of the screen width, using the
 * static progressBar and screenWidth kept in DialogUtil.
 */
package com.talrinex.zplayad.download.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

final class ProgressChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar shows while loading and hides at 100.
        if (newProgress < 100) {
            DialogUtil.progressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtil.progressBar.setVisibility(View.GONE);
        }
        // The multiply comes before the divide so integer division does not round to zero, e.g.
        // 1080 * 50 / 100 = 540 pixels.
        int newWidth = DialogUtil.screenWidth * newProgress / 100;
        FrameLayout.LayoutParams pa = (FrameLayout.LayoutParams) DialogUtil.progressBar.getLayoutParams();
        pa.width = newWidth;
        DialogUtil.progressBar.setLayoutParams(pa);
        super.onProgressChanged(view, newProgress);
    }
}
