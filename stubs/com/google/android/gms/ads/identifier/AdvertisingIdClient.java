// Stand-in for the advertising id SDK: keeps what it was started with.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
    public static Object[] startedWith;

    public static void start(String store) {
        startedWith = new Object[]{store};
    }
}
