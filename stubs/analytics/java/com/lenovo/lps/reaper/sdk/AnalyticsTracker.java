/*
 * Stand-in for Lenovo's analytics SDK (com.lenovo.lps.reaper.sdk), which no registry serves.
 * It sends nothing: it keeps and logs the events it is given, so that the SDK's code runs.
 */
package com.lenovo.lps.reaper.sdk;

import android.util.Log;

import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final List<String> events = new ArrayList<String>();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void trackEvent(String category, String action, String label, int value, ParamMap params) {
        String event = category + "/" + action + "/" + label + "/" + value + " " + params;
        events.add(event);
        Log.i("AnalyticsTracker", event);
    }

    /** The events tracked so far, as "category/action/label/value params". */
    public synchronized List<String> getTrackedEvents() {
        return new ArrayList<String>(events);
    }
}
