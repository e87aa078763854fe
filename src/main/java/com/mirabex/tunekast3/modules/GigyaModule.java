/*
 * Initializes Gigya from seven positional settings: a context, the required API key, four strings
 * passed unchecked, and a Boolean.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

import com.gigya.android.sdk.Gigya;

public class GigyaModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        Gigya.init((Context) params[0], ApplicationModule.required(params[1], "gigyaApiKey"), (String) params[2],
                (String) params[3], (String) params[4], (String) params[5], (Boolean) params[6]);
    }
}
