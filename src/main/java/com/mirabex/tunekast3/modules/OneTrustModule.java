/*
 * Starts the OneTrust headless SDK with a context, two required settings (the domain URL and the
 * domain id), and a fourth string passed unchecked.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

public class OneTrustModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        OTPublishersHeadlessSDK.startSDK((Context) params[0], ApplicationModule.required(params[1], "oneTrustDomainURL"),
                ApplicationModule.required(params[2], "oneTrustDomainID"), (String) params[3]);
    }
}
