// Stand-in for the comScore SDK: keeps what it was started with.
package com.comscore;

import android.content.Context;

public class Analytics {
    public static Object[] startedWith;

    public static void start(Context context, String publisherId, String appName) {
        startedWith = new Object[]{context, publisherId, appName};
    }
}
