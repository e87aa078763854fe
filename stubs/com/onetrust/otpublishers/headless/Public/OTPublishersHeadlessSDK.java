// Stand-in for the OneTrust SDK: keeps what it was started with.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;

public class OTPublishersHeadlessSDK {
    public static Object[] startedWith;

    public static void startSDK(Context context, String domainUrl, String domainId, String languageCode) {
        startedWith = new Object[]{context, domainUrl, domainId, languageCode};
    }
}
