/*
 * Starts Adobe's Config with a context, the required omnitureRsid setting and a third string
 * passed unchecked.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

import com.adobe.mobile.Config;

public class OmnitureModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        Config.start((Context) params[0], ApplicationModule.required(params[1], "omnitureRsid"), (String) params[2]);
    }
}
