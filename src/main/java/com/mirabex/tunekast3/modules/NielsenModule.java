/*
 * Starts the Nielsen SDK with the required nielsenAppId, an unchecked string and a Boolean.
 */
package com.mirabex.tunekast3.modules;

import com.nielsen.app.sdk.AppSdk;

public class NielsenModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        AppSdk.start(ApplicationModule.required(params[0], "nielsenAppId"), (String) params[1], (Boolean) params[2]);
    }
}
