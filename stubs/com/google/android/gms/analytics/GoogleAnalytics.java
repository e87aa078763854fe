// Stand-in for the Google Analytics SDK: keeps its trackers and dispatch period.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();
    public final List<String> trackers = new ArrayList<>();
    public int localDispatchPeriod = 1800;

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public void newTracker(String trackingId) {
        // Returns nothing here, unlike Google Analytics, where this gives back the new Tracker.
        trackers.add(trackingId);
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }
}
