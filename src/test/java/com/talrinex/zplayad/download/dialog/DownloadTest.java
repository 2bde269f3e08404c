package com.talrinex.zplayad.download.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.talrinex.zplayad.AdServerTestBase;
import com.talrinex.zplayad.browser.BrowserView;
import com.talrinex.zplayad.common.db.AdDbManager;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.common.install.InstallRecordHelper;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.entity.AdInstallInfo;
import com.talrinex.zplayad.module.receiver.DownloadCompleteReceiver;
import com.talrinex.zplayad.module.receiver.InstallCompleteReceiver;
import com.talrinex.zplayad.module.service.OpenPkgService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AdServerTestBase {

    private static final String PKG = "com.example.demo";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdData ad = new AdData();

    @Before
    public void setUp() {
        InstallRecordHelper.removeInstallRecord(app, PKG);
        AdDbManager.getInstance(app).delete("packagename", PKG);
        ad.setRequestId("req-1");
        ad.setAdId("ad-1");
        ad.setRequestBackData("{\"requestId\":\"req-1\"}");
        ad.setResUrl(server.getBaseUrl() + "/landing");
        ad.setDownloadPackageName(PKG);
        ad.setDownloadFileName("demo.apk");
    }

    @Test
    public void trafficConfirmAnswersAndADeclinedDownloadIsReported() {
        List<Boolean> answers = new ArrayList<Boolean>();
        DialogUtil.showTrafficConfirm(activity, answers::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), TextView.class, "确认").performClick();
        assertFalse(dialog.isShowing());

        DialogUtil.showTrafficConfirm(activity, answers::add);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "取消").performClick();
        assertEquals(List.of(true, false), answers);

        DialogUtil.startDownload(activity, ad);
        AdEvent event = nextReportedEvent();
        assertEquals(6, event.getType());
        assertEquals("req-1", event.getRequestId());
        assertEquals("ad-1", event.getAdId());
        assertEquals("{\"requestId\":\"req-1\"}", event.getRequestBackData());
    }

    @Test
    public void downloadEnqueuesAndRecordsThePackageOnce() {
        ad.setResUrl(server.getBaseUrl() + "/res/demo.apk");
        DownloadManager2.download(app, ad);
        DownloadManager2.download(app, ad);

        assertEquals(1, shadowOf(downloadManager()).getRequestCount());
        DownloadManager.Request request = shadowOf(downloadManager()).getRequest(0);
        assertEquals(Uri.parse(ad.getResUrl()), shadowOf(request).getUri());
        AdInstallInfo info = AdDbManager.getInstance(app).find("downloadid", "0");
        assertEquals(PKG, info.getPackageName());
        assertTrue(info.getSavePath().endsWith("demo.apk"));
        assertEquals("req-1", info.getRequestId());
        assertTrue(InstallRecordHelper.hasInstallRecord(app, PKG));
    }

    @Test
    public void completedDownloadStartsTheInstaller() {
        DownloadManager2.download(app, ad);
        shadowOf(shadowOf(downloadManager()).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        new DownloadCompleteReceiver().onReceive(app, completion(7));
        assertNull(shadowOf(app).getNextStartedActivity());

        new DownloadCompleteReceiver().onReceive(app, completion(0));
        AdInstallInfo info = AdDbManager.getInstance(app).find("packagename", PKG);
        assertTrue(info.getLocalPath().endsWith("demo.apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer gets the download's content URI and may read it (a file:// URI fails on Android 7+)
        assertEquals("content://downloads/all_downloads/0", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void installOfADownloadedPackageIsReported() throws Exception {
        DownloadManager2.download(app, ad);
        File apk = new File(AdDbManager.getInstance(app).find("packagename", PKG).getSavePath());
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());

        new InstallCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
        runStartedService();
        assertNull(shadowOf(app).getNextStartedService());

        new InstallCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        runStartedService();
        AdEvent event = nextReportedEvent();
        assertEquals(5, event.getType());
        assertEquals("req-1", event.getRequestId());
        assertEquals("ad-1", event.getAdId());
        assertEquals("{\"requestId\":\"req-1\"}", event.getRequestBackData());
        assertTrue(AnalyticsTracker.getInstance().getTrackedEvents().toString().contains("Adcorp/installed/ad-1"));
        assertFalse(apk.exists());
        assertNull(AdDbManager.getInstance(app).find("packagename", PKG));
        assertFalse(InstallRecordHelper.hasInstallRecord(app, PKG));
    }

    @Test
    public void inAppBrowserLoadsTheAdPageAndDownloadsApkLinks() {
        DialogUtil.showDownloadProgress(activity, ad, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        BrowserView browser = find(dialog.getWindow().getDecorView(), BrowserView.class, null);
        assertEquals(ad.getResUrl(), shadowOf(browser).getLastLoadedUrl());

        shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 50);
        assertEquals(View.VISIBLE, DialogUtil.progressBar.getVisibility());
        assertEquals(DialogUtil.screenWidth / 2, DialogUtil.progressBar.getLayoutParams().width);
        shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 100);
        assertEquals(View.GONE, DialogUtil.progressBar.getVisibility());

        WebViewClient client = shadowOf(browser).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(browser, "market://details?id=x"));
        assertEquals(ad.getResUrl(), shadowOf(browser).getLastLoadedUrl());

        String apk = server.getBaseUrl() + "/res/other.apk";
        client.shouldOverrideUrlLoading(browser, apk);
        assertFalse(dialog.isShowing());
        assertEquals(0, shadowOf(downloadManager()).getRequestCount());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确认").performClick();
        assertEquals(1, shadowOf(downloadManager()).getRequestCount());
        assertEquals(Uri.parse(apk), shadowOf(shadowOf(downloadManager()).getRequest(0)).getUri());

        InstallRecordHelper.removeInstallRecord(app, PKG);
        setWifi(true);
        DialogUtil.showDownloadProgress(activity, ad, null);
        dialog = ShadowDialog.getLatestDialog();
        browser = find(dialog.getWindow().getDecorView(), BrowserView.class, null);
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, apk);
        assertFalse(dialog.isShowing());
        assertEquals(2, shadowOf(downloadManager()).getRequestCount());
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static Intent completion(long downloadId) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
    }

    private void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OpenPkgService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(OpenPkgService.class, started).create().startCommand(0, 1);
    }

}
