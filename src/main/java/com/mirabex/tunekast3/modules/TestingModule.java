/*
 * Saves the second parameter as the testing properties on the shared TestingHelper.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

public class TestingModule implements ApplicationModule {
    @Override
    public void initialize(Object... params) {
        TestingHelper.getInstance((Context) params[0]).testingProperties = (String) params[1];
    }
}
