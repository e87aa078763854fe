// Stand-in for the OneSignal SDK: keeps what it was started with.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Object[] startedWith;

    public static void initWithContext(Context context, String appId) {
        startedWith = new Object[]{context, appId};
    }
}
