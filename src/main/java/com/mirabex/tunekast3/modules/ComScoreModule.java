/*
 * Starts comScore analytics with a context, the required comScoreCustomerC2 setting, and a third
 * string passed unchecked.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

import com.comscore.Analytics;

public class ComScoreModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        Analytics.start((Context) params[0], ApplicationModule.required(params[1], "comScoreCustomerC2"),
                (String) params[2]);
    }
}
