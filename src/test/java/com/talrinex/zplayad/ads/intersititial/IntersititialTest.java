package com.talrinex.zplayad.ads.intersititial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.talrinex.zplayad.AdServerTestBase;
import com.talrinex.zplayad.common.install.InstallRecordHelper;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.AdEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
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
@Config(shadows = WebViewEngine.class)
public class IntersititialTest extends AdServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final IntersititialADListener listener = new IntersititialADListener() {
        public void onIntersititialClick() { calls.add("click"); }
        public void onIntersititialDismiss() { calls.add("dismiss"); }
        public void onIntersititialPrepare(String message) { calls.add("prepare"); }
        public void onIntersititialRequest(String message) { calls.add("request"); }
        public void onIntersititialRequestFailed(String message) { calls.add("failed " + message); }
        public void onIntersititialShow(String message) { calls.add("show"); }
        public void onIntersititialShowFailed(String message) { calls.add("showFailed " + message); }
    };

    @Before
    public void setUp() {
        AdPrefs.putString(app, "uuid", "");
        AdPrefs.putString(app, "appKey", "key-1");
    }

    private IntersititialAD prepareAndShow() {
        IntersititialAD ad = new IntersititialAD(activity, listener);
        ad.prepareIntersititial();
        waitFor(() -> Collections.frequency(calls, "prepare") == 2);
        assertTrue(calls.contains("request"));
        ad.showIntersititial();
        waitFor(() -> calls.contains("show"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ad;
    }

    private List<Integer> reportedEventTypes() {
        List<Integer> types = new ArrayList<Integer>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            types.add(((AdEvent) i.getSerializableExtra("entity")).getType());
        }
        return types;
    }

    @Test
    public void preparedAdIsShownFittedAndClosedWithItsButton() {
        prepareAndShow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View webView = dialog.findViewById(140672);
        View adContainer = (View) webView.getParent();
        assertEquals(256, adContainer.getLayoutParams().width);
        assertEquals(213, adContainer.getLayoutParams().height);
        assertEquals(List.of(0), reportedEventTypes());

        int requests = server.received("ad").size();
        dialog.findViewById(140673).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(calls.contains("dismiss"));
        waitFor(() -> server.received("ad").size() == requests + 1);
    }

    @Test
    public void adWithoutConfigIsShownOnceAndItsPageNotCheckedAgain() throws Exception {
        setAdField(3, "config", JSONObject.NULL);
        prepareAndShow();
        WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(140672);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(140673).getVisibility());

        // a page that finishes again once shown is not checked, nor shown, again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        calls.clear();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void adWithoutPreloadLoadsWhenShownAndCanHideItsCloseButton() throws Exception {
        setAdField(3, "preload", 0);
        setAdField(3, "isClose", 0);
        IntersititialAD ad = prepareAndShow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(140673).getVisibility());

        ad.destory();
        assertFalse(dialog.isShowing());
        calls.clear();
        ad.showIntersititial();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void requestFailures() throws Exception {
        AdPrefs.putString(app, "uuid", "u-1");
        setAdField(3, "adWidth", 0);
        new IntersititialAD(activity, listener).prepareIntersititial();
        waitFor(() -> Collections.frequency(calls, "failed 广告数据不合法") == 2);

        removeAds();
        calls.clear();
        IntersititialAD ad = new IntersititialAD(activity, listener);
        waitFor(() -> calls.contains("failed 无广告"));
        int requests = server.received("ad").size();
        ad.showIntersititial();
        waitFor(() -> server.received("ad").size() == requests + 1);
    }

    @Test
    public void clickClosesTheAdAndActsOnItsClickType() {
        InstallRecordHelper.removeInstallRecord(app, "com.example.demo");
        setWifi(true);
        prepareAndShow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) dialog.findViewById(140672);
        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, server.getBaseUrl() + "/landing?clickFlag=zplay");

        assertFalse(dialog.isShowing());
        assertTrue(calls.contains("click"));
        assertEquals(List.of(0, 1), reportedEventTypes());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
