// Stand-in for the Adobe (Omniture) SDK: keeps what it was started with.
package com.adobe.mobile;

import android.content.Context;

public class Config {
    public static Object[] startedWith;

    public static void start(Context context, String reportSuiteId, String trackingServer) {
        startedWith = new Object[]{context, reportSuiteId, trackingServer};
    }
}
