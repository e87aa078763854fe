// Stand-in for the Nielsen SDK: keeps what it was started with.
package com.nielsen.app.sdk;

public class AppSdk {
    public static Object[] startedWith;

    public static void start(String appId, String stationType, boolean debug) {
        startedWith = new Object[]{appId, stationType, debug};
    }
}
