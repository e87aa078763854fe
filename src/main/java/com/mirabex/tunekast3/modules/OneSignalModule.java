/*
 * Initializes OneSignal with the context in the first slot and the required oneSignalAppId in the
 * second.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

import com.onesignal.OneSignal;

public class OneSignalModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        OneSignal.initWithContext((Context) params[0], ApplicationModule.required(params[1], "oneSignalAppId"));
    }
}
