package com.talrinex.zplayad.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.talrinex.zplayad.AdServerTestBase;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.ADSize;
import com.talrinex.zplayad.entity.AdEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.WebViewEngine;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AdServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();
    private final BannerADListener listener = new BannerADListener() {
        public void onBannerShow(String message) {
            calls.add("show " + message);
        }

        public void onBannerClick() {
            calls.add("click");
        }

        public void onBannerRequestFailed(String message) {
            calls.add("failed " + message);
        }
    };

    @Test
    @Config(shadows = WebViewEngine.class)
    public void bannerInitsLoadsShowsAndRotates() throws Exception {
        AdPrefs.putString(app, "uuid", "");
        Bundle metaData = new Bundle();
        metaData.putString("lenovo.open.appid", "banner-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        FrameLayout container = container(640);
        BannerAD banner = new BannerAD(activity, container, ADSize.BANNER_SIZE_320_50_DIP, listener);
        showWithin(1);

        assertEquals("banner-key", server.received("init").get(0).getString("appKey"));
        JSONObject request = server.received("ad").get(0);
        assertEquals(1, request.getInt("adType"));
        assertEquals(320, request.getInt("adWidth"));
        assertEquals(50, request.getInt("adHeight"));
        ViewGroup adContainer = (ViewGroup) container.getChildAt(0);
        assertEquals(640, adContainer.getLayoutParams().width);
        assertEquals(100, adContainer.getLayoutParams().height);
        WebView first = find(adContainer, WebView.class, null);
        assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("Demo banner ad"));
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(List.of("show 展示成功"), calls);
        AdEvent show = nextReportedEvent();
        assertEquals(0, show.getType());
        assertEquals("banner-1", show.getAdId());
        assertTrue(AnalyticsTracker.getInstance().getTrackedEvents().toString().contains("sampleads/show/Banner"));

        // paused at the end of bInterval (30 s): no next ad until resumed
        banner.pause();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(3, adContainer.getChildCount());
        banner.resume();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(4, adContainer.getChildCount());
        showWithin(2);
        assertEquals(3, adContainer.getChildCount());
        assertNotSame(first, find(adContainer, WebView.class, null));
        assertNull(first.getParent());

        banner.destroy();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, adContainer.getChildCount());
        assertEquals(2, server.received("ad").size());
    }

    @Test
    @Config(shadows = WebViewEngine.class)
    public void bannerFailsWithoutInitAnAdOrWidth() throws Exception {
        // no uuid and no lenovo.open.appid: the init is refused, and only the listener hears of it
        AdPrefs.putString(app, "uuid", "");
        BannerAD failing = new BannerAD(activity, container(640), ADSize.BANNER_SIZE_320_50_DIP, listener);
        waitFor(() -> calls.size() == 1);
        assertEquals("failed Banner初始化失败", calls.get(0));
        failing.destroy();
        calls.clear();

        AdPrefs.putString(app, "uuid", "u-1");
        failing = new BannerAD(activity, container(0), ADSize.BANNER_SIZE_320_50_DIP, listener);
        waitFor(() -> calls.size() == 1);
        assertEquals("failed Banner请求失败", calls.get(0));
        failing.destroy();

        removeAds();
        failing = new BannerAD(activity, container(640), ADSize.BANNER_SIZE_320_50_DIP, listener);
        waitFor(() -> calls.size() == 2);
        assertEquals("failed 无广告", calls.get(1));
        failing.destroy();

        // a failed next ad leaves the shown one, and the banner asks again after the stored bInterval (30 s)
        clearServer();
        FrameLayout container = container(640);
        new BannerAD(activity, container, ADSize.BANNER_SIZE_320_50_DIP, listener);
        showWithin(1);
        ViewGroup adContainer = (ViewGroup) container.getChildAt(0);
        WebView shown = find(adContainer, WebView.class, null);
        removeAds();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        WebView failed = (WebView) adContainer.getChildAt(0);
        waitFor(() -> calls.size() == 4);
        assertEquals("failed 无广告", calls.get(3));
        assertNull(failed.getParent());
        assertEquals(3, adContainer.getChildCount());
        assertEquals(shown, find(adContainer, WebView.class, null));

        clearServer();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(3, adContainer.getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        showWithin(2);
        assertEquals(1, server.received("ad").size());
    }

    @Test
    @Config(shadows = WebViewEngine.class)
    public void bannerClickIsReportedAndAsksBeforeDownloadingOnMobileNetwork() {
        AdPrefs.putString(app, "uuid", "u-1");
        FrameLayout container = container(640);
        new BannerAD(activity, container, ADSize.BANNER_SIZE_320_50_DIP, listener);
        showWithin(1);
        nextReportedEvent();

        WebView ad = find(container, WebView.class, null);
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, server.getBaseUrl() + "/landing?clickFlag=zplay"));
        assertEquals("click", calls.get(1));
        AdEvent click = nextReportedEvent();
        assertEquals(1, click.getType());
        assertEquals("banner-1", click.getAdId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), TextView.class, "确认"));
    }

    @Test
    public void navigationWhileTheFirstBannerLoadsIsItsClick() throws Exception {
        // an ad the server can't handle counts any navigation as a click, even before its page has finished
        AdPrefs.putString(app, "uuid", "u-1");
        setAdField(1, "isServerSupport", 0);
        FrameLayout container = container(640);
        new BannerAD(activity, container, ADSize.BANNER_SIZE_320_50_DIP, listener);
        WebView loading = find(container, WebView.class, null);
        waitFor(() -> loading.getTag() != null);
        shadowOf(loading).getWebViewClient().shouldOverrideUrlLoading(loading, server.getBaseUrl() + "/landing");
        assertEquals(List.of("click"), calls);
        AdEvent click = nextReportedEvent();
        assertEquals(1, click.getType());
        assertEquals("banner-1", click.getAdId());
    }

    private FrameLayout container(int width) {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /** Runs the main looper, its clock moving on, until the listener has seen the given number of shows. */
    private void showWithin(int shows) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return calls.stream().filter(c -> c.startsWith("show")).count() == shows;
        });
    }

}
