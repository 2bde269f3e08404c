package com.example.zplayad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.WebViewEngine;

/**
 * Runs the example app under Robolectric, playing only the device (the WebView engine stand-in, the clock and
 * looper) and the user (a tap on the splash's skip button and on the interstitial's close button), then prints
 * the callbacks the app logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewEngine.class)
public class ExampleRunner {

    @Test
    public void run() {
        // a device answers an empty wifi scan list, where Robolectric answers null
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<ScanResult>());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> logged("onSplashShow"));
        View skip = find(activity.findViewById(R.id.splash_container), "跳过");
        skip.performClick();
        runUntil(() -> logged("onBannerShow") && logged("onIntersititialShow"));
        Dialog intersititial = ShadowDialog.getLatestDialog();
        intersititial.findViewById(140673).performClick();
        runUntil(() -> logged("onIntersititialDismiss"));

        runUntil(() -> true);
        printCallbacks();
    }

    private static void printCallbacks() {
        System.out.println("Callbacks the example app logged:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            System.out.println("  " + item.msg);
        }
    }

    private static boolean logged(String callback) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.msg.startsWith(callback)) {
                return true;
            }
        }
        return false;
    }

    /** Lets time pass on the main looper, as on a device, while the SDK's network work runs. */
    private static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                printCallbacks();
                throw new AssertionError("the example did not get that far");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs each service the app started (the SDK's event reports), as the system does. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                Robolectric.buildService(service, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
