// Stand-in for the APS ad SDK: keeps the app id and the testing flag.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    public static String appId;
    public static boolean testing;

    public static AdRegistration getInstance(String appId, Context context) {
        AdRegistration.appId = appId;
        return new AdRegistration();
    }

    public static void enableTesting(boolean testing) {
        AdRegistration.testing = testing;
    }
}
