package com.talrinex.zplayad.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrinex.zplayad.AdServerTestBase;
import com.talrinex.zplayad.browser.BrowserView;
import com.talrinex.zplayad.common.install.InstallRecordHelper;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.AdData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.WebViewEngine;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AdServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final SplashADListener listener = new SplashADListener() {
        public void onSplashShow() { calls.add("show"); }
        public void onSplashClick() { calls.add("click"); }
        public void onSplashClose() { calls.add("close"); }
        public void onSplashFailed(String message) { calls.add("failed " + message); }
    };

    @Before
    public void setUp() {
        activity.setContentView(container);
        AdPrefs.putString(app, "uuid", "u-1");
    }

    private SplashAD showSplash() {
        SplashAD splash = new SplashAD(activity, container, 720, 1280, listener);
        waitFor(() -> !calls.isEmpty());
        assertEquals("show", calls.get(0));
        return splash;
    }

    @Test
    @Config(shadows = WebViewEngine.class)
    public void splashInitsRequestsShowsAndCountsDown() throws Exception {
        AdPrefs.putString(app, "uuid", "");
        ApplicationInfo appInfo = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        appInfo.metaData = new Bundle();
        appInfo.metaData.putString("lenovo.open.appid", "lenovo-app-1");
        setAdField(6, "kInterval", 2);

        SplashAD splash = showSplash();
        assertEquals("lenovo-app-1", server.received("init").get(0).getString("appKey"));
        assertEquals("6", server.received("ad").get(0).getString("adType"));
        assertEquals("720", server.received("ad").get(0).getString("adWidth"));
        assertEquals("1280", server.received("ad").get(0).getString("adHeight"));
        assertTrue(shadowOf(splash.webView).getLastLoadDataWithBaseURL().data.contains("clickFlag=zplay"));
        ViewGroup adLayout = (ViewGroup) container.getChildAt(0);
        assertEquals(5, adLayout.getChildCount());
        assertSame(splash.webView, adLayout.getChildAt(0));
        assertSame(splash.countdownView, adLayout.getChildAt(1));
        assertEquals("跳过", ((TextView) adLayout.getChildAt(2)).getText().toString());
        assertEquals(0, nextReportedEvent().getType());

        waitFor(() -> "1".equals(splash.countdownView.getText().toString()));
        waitFor(() -> calls.contains("close"));
        assertEquals(List.of("show", "close"), calls);

        // a page that finishes again once shown is not checked again
        shadowOf(splash.webView).getWebViewClient().onPageFinished(splash.webView, "about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    @Config(shadows = WebViewEngine.class)
    public void skipClosesAtOnceAndPauseHoldsTheCountdown() throws Exception {
        setAdField(6, "kInterval", 2);
        SplashAD splash = showSplash();
        splash.pause();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.contains("close"));
        splash.resume();
        waitFor(() -> calls.contains("close"));

        calls.clear();
        showSplash();
        find(container.getChildAt(1), TextView.class, "跳过").performClick();
        assertEquals(List.of("show", "close"), calls);
    }

    @Test
    public void splashFailures() throws Exception {
        removeAds();
        new SplashAD(activity, container, 720, 1280, listener);
        waitFor(() -> !calls.isEmpty());
        assertEquals("failed 无广告", calls.get(0));

        calls.clear();
        System.setProperty("zplayad.server", "http://localhost:1");
        try {
            new SplashAD(activity, container, 720, 1280, listener);
            waitFor(() -> !calls.isEmpty());
            assertTrue(calls.get(0).startsWith("failed "));
        } finally {
            System.setProperty("zplayad.server", server.getBaseUrl());
        }
    }

    @Test
    @Config(shadows = WebViewEngine.class)
    public void clickOnAFlaggedLinkActsOnTheAdsClickType() throws Exception {
        InstallRecordHelper.removeInstallRecord(app, "com.example.demo");
        SplashAD splash = showSplash();
        nextReportedEvent();
        WebViewClient client = shadowOf(splash.webView).getWebViewClient();
        AdData ad = (AdData) splash.webView.getTag();
        String link = server.getBaseUrl() + "/landing?clickFlag=zplay";

        assertTrue(client.shouldOverrideUrlLoading(splash.webView, server.getBaseUrl() + "/other"));
        assertEquals(List.of("show"), calls);

        client.shouldOverrideUrlLoading(splash.webView, link);
        assertEquals(List.of("show", "click"), calls);
        assertEquals(1, nextReportedEvent().getType());
        assertEquals(0, shadowOf(downloadManager()).getRequestCount());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确认") != null);
        setWifi(true);
        client.shouldOverrideUrlLoading(splash.webView, link);
        assertEquals(1, shadowOf(downloadManager()).getRequestCount());

        ad.setClickType(2);
        client.shouldOverrideUrlLoading(splash.webView, link);
        Dialog browser = ShadowDialog.getLatestDialog();
        BrowserView view = find(browser.getWindow().getDecorView(), BrowserView.class, null);
        assertEquals(ad.getResUrl(), shadowOf(view).getLastLoadedUrl());
        assertTrue(splash.paused);
        browser.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.paused);

        ad.setClickType(3);
        client.shouldOverrideUrlLoading(splash.webView, link);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ad.getUrl(), open.getDataString());
        assertNull(open.getPackage());
        PackageInfo lenovoBrowser = new PackageInfo();
        lenovoBrowser.packageName = "com.lenovo.browser";
        lenovoBrowser.applicationInfo = new ApplicationInfo();
        lenovoBrowser.applicationInfo.packageName = "com.lenovo.browser";
        shadowOf(app.getPackageManager()).installPackage(lenovoBrowser);
        client.shouldOverrideUrlLoading(splash.webView, link);
        assertEquals("com.lenovo.browser", shadowOf(activity).getNextStartedActivity().getPackage());
        splash.destory();
    }

    @Test
    public void aPageThatDoesNotFinishTimesOut() {
        SplashAD splash = new SplashAD(activity, container, 720, 1280, listener);
        waitFor(() -> shadowOf(splash.webView).getLastLoadDataWithBaseURL() != null);
        shadowOf(splash.webView).getWebViewClient().onPageStarted(splash.webView, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("failed 开屏加载超时"), calls);
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

}
