// Stand-in for the Gigya SDK: keeps what it was started with.
package com.gigya.android.sdk;

import android.content.Context;

public class Gigya {
    public static Object[] startedWith;

    public static void init(Context context, String apiKey, String screenSetLogin, String screenSetUpdateProfile,
                            String regSource, String siteId, boolean closeAppWhenBackPressed) {
        startedWith = new Object[]{context, apiKey, screenSetLogin, screenSetUpdateProfile, regSource, siteId,
                closeAppWhenBackPressed};
    }
}
