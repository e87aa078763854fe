/*
 * Starts the advertising id client with the first parameter, which must be a non-empty store
 * string.
 */
package com.mirabex.tunekast3.modules;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdProviderModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        AdvertisingIdClient.start(ApplicationModule.required(params[0], "store"));
    }
}
