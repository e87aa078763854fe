/*
 * Loads assets/config.properties once per injector, because the class is a singleton; a missing
 * file makes construction throw IOException.
 */
package com.mirabex.tunekast3.utils;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings in assets/config.properties.
 */
@Singleton
public class Config extends Properties {
    @Inject
    public Config(Application application) throws IOException {
        try (InputStream in = application.getAssets().open("config.properties")) {
            load(in);
        }
    }

    public boolean isEnabled(String key) {
        // True only for "true" in any letter case; a missing key gives false.
        return Boolean.parseBoolean(getProperty(key));
    }
}
