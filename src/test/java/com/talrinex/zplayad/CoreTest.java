package com.talrinex.zplayad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.common.location.LocationLevel;
import com.talrinex.zplayad.common.location.LocationUtils;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.module.service.ADEventReport;
import com.talrinex.zplayad.report.EventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AdServerTestBase {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initStoresTheAnswerAndCallsBack() throws Exception {
        AdPrefs.putString(activity, "uuid", "");
        List<Boolean> results = new ArrayList<Boolean>();
        ZplayAD.startInit(activity, "a key", results::add);
        waitFor(() -> results.size() == 1);

        assertTrue(results.get(0));
        assertEquals("a key", AdPrefs.getString(activity, "appKey"));
        assertFalse(AdPrefs.getString(activity, "uuid").isEmpty());
        assertEquals("a key", new JSONObject(AdPrefs.getString(activity, "initBackData")).getString("appKey"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AdPrefs.getInt(activity, "screenWidth"));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, AdPrefs.getInt(activity, "screenHeight"));
        assertEquals("com.talrinex.zplayad", server.received("init").get(0).getString("packageName"));

        ZplayAD.startInit(activity, "", results::add);
        waitFor(() -> results.size() == 2);
        assertFalse(results.get(1));
        ZplayAD.startInit(activity, null, results::add);
        waitFor(() -> results.size() == 3);
        assertFalse(results.get(2));
    }

    @Test
    public void eventReportPostsTheEventAndHitsItsTrackers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdPrefs.putString(app, "uuid", "u-1");
        AdPrefs.putString(app, "initBackData", "{\"initId\":\"i-1\"}");
        String tracker = server.getBaseUrl() + "/tracker?event=";
        AdEvent show = new AdEvent("key", "u-1", "req-1", "ad-1", 0, 1, 9999, 1, "{\"initId\":\"i-1\"}",
                "{\"requestId\":\"req-1\"}", tracker + "show1&sig=a=b," + tracker + "show2", tracker + "click");

        EventReporter.sendEvent(app, show);
        runStartedService(app);
        waitFor(() -> server.received("report").size() == 1 && server.received("tracker").size() == 2);

        JSONObject report = server.received("report").get(0);
        assertEquals("0", report.getString("type"));
        assertEquals("req-1", report.getString("requestId"));
        assertEquals("ad-1", report.getString("adId"));
        assertEquals("u-1", report.getString("uuid"));
        assertEquals("i-1", report.getJSONObject("initBackData").getString("initId"));
        assertEquals("req-1", report.getJSONObject("requestBackData").getString("requestId"));
        assertTrue(server.received("tracker").toString().contains("show1"));
        assertTrue(server.received("tracker").toString().contains("show2"));
        assertTrue(server.received("tracker").toString().contains("\"sig\":\"a=b\""));

        server.clear();
        AdEvent click = new AdEvent("key", "u-1", "req-1", "ad-1", 1, 1, 9999, 1, null, null,
                tracker + "show1", tracker + "click");
        EventReporter.sendEvent(app, click);
        runStartedService(app);
        waitFor(() -> server.received("report").size() == 1 && server.received("tracker").size() == 1);
        assertEquals("click", server.received("tracker").get(0).getString("event"));
    }

    @Test
    public void locationLevelFollowsTheGrantedPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(LocationLevel.LEVEL_COARSE, LocationUtils.getLocationLevel(app));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(LocationLevel.LEVEL_OFF, LocationUtils.getLocationLevel(app));
    }

    private static void runStartedService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ADEventReport.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ADEventReport.class, started).create().startCommand(0, 1);
    }

    @Test
    public void lenovoStoreJumpNeedsTheStoreAndItsParameters() {
        String url = "http://store.example/app?versioncode=12&initUrl=http%3A%2F%2Fi&source=zplay"
                + "&packages=com.example.demo&cType=2";
        assertTrue(AppInfoUtils.jumpToApp("http://store.example/app?packages=com.example.demo", activity));
        assertTrue(AppInfoUtils.jumpToApp(url, activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        installStore(80100);
        assertTrue(AppInfoUtils.jumpToApp(url.replace("cType=2", "cType=1"), activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppInfoUtils.jumpToApp(url, activity));
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals("leapp://ptn/appinfo2.do?packagename=com.example.demo&versioncode=12&Source=zplay",
                jump.getDataString());

        installStore(300);
        assertFalse(AppInfoUtils.jumpToApp(url, activity));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("leapp://ptn/activity.do?targetUrl=http://i"));
    }

    private void installStore(int versionCode) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.lenovo.leos.appstore";
        store.versionCode = versionCode;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(activity.getPackageManager()).installPackage(store);
    }
}
