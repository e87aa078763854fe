/*
 * Holds one event name. supported is true only when that name is non-empty and at least one Google
 * Analytics tracking id is registered.
 */
package com.mirabex.tunekast3.modules;

import com.axhive.utils.StringUtils;

/**
 * The analytics event a cell sends with its tap.
 */
public class AnalyticsEvent {
    private final String analyticsEventName;

    public AnalyticsEvent(String analyticsEventName) {
        this.analyticsEventName = analyticsEventName;
    }

    public boolean supported() {
        return StringUtils.isNotEmpty(analyticsEventName) && !GoogleAnalytics.GA_TRACKING_IDS.isEmpty();
    }

    public String getAnalyticsEventName() {
        return analyticsEventName;
    }
}
