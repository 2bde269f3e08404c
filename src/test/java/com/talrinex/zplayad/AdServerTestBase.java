package com.talrinex.zplayad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.module.service.ADEventReport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.AdServer;

/** Starts the stand-in ad server on a free port, on a copy of its inventory, and points the SDK at it. */
public abstract class AdServerTestBase {

    private static final Path INVENTORY = Path.of("stubs/server/inventory.json");

    protected static AdServer server;
    private static File inventory;

    @BeforeClass
    public static void startServer() throws Exception {
        inventory = File.createTempFile("inventory", ".json");
        inventory.deleteOnExit();
        server = new AdServer(0, inventory.getPath());
        server.start();
        System.setProperty("zplayad.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearServer() throws Exception {
        Files.copy(INVENTORY, inventory.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server.clear();
        // a device answers an empty scan list, where Robolectric answers null
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<ScanResult>());
    }

    /** Sets a field of the inventory's ad of that adType (a field of its config when the config has it). */
    protected static void setAdField(int adType, String key, Object value) throws Exception {
        JSONArray ads = new JSONArray(Files.readString(inventory.toPath()));
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.getInt("adType") == adType) {
                (ad.getJSONObject("config").has(key) ? ad.getJSONObject("config") : ad).put(key, value);
            }
        }
        Files.writeString(inventory.toPath(), ads.toString());
    }

    /** Leaves the ad server with no ad to give. */
    protected static void removeAds() throws Exception {
        Files.writeString(inventory.toPath(), "[]");
    }

    /** The event of the next report the SDK started (the ADEventReport service's intent). */
    protected static AdEvent nextReportedEvent() {
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(report);
        assertEquals(ADEventReport.class.getName(), report.getComponent().getClassName());
        return (AdEvent) report.getSerializableExtra("entity");
    }

    /** Connects or disconnects the device's wifi (the mobile network stays connected). */
    protected static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** The first view under root that is of the given class and, when text is not null, shows that text. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, as the SDK's network work ends on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
