/*
 * Stand-in for a device's WebView engine (a renderer, which Robolectric does not have): a Robolectric shadow
 * that, once HTML is loaded, calls the client's onPageStarted/onPageFinished as a finished page load does and
 * reports a progress of 100. Switched on with @Config(shadows = WebViewEngine.class).
 */
package stubs;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebViewEngine extends ShadowWebView {

    private boolean loaded;

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        loaded = true;
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected int getProgress() {
        return loaded ? 100 : 0;
    }
}
