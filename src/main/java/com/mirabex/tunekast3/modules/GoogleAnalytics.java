/*
 * Creates one Google Analytics tracker for every id in the shared static list, so ids must be
 * added before initialize runs.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    public static final List<String> GA_TRACKING_IDS = new ArrayList<>();

    // A tracker per id. Null settings leave the SDK's defaults; sending hits immediately means no dispatch period.
    public static void initialize(Context context, Boolean sendHitsImmediately, Integer updatePeriod) {
        com.google.android.gms.analytics.GoogleAnalytics analytics =
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
        for (String trackingId : GA_TRACKING_IDS) {
            analytics.newTracker(trackingId);
        }
        if (updatePeriod != null) {
            analytics.setLocalDispatchPeriod(updatePeriod);
        }
        // This check runs after the update period is set, so sending immediately overrides it. For
        // example, a period of 30 together with true ends at 0.
        if (Boolean.TRUE.equals(sendHitsImmediately)) {
            analytics.setLocalDispatchPeriod(0);
        }
    }
}
