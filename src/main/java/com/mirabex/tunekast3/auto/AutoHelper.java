/*
 * Exposes car mode as a provider that reads the volatile flag on each call, so it sees the latest
 * value.
 */
package com.mirabex.tunekast3.auto;

import com.axhive.utils.CarModeInformationProvider;
import com.google.inject.Singleton;

@Singleton
public class AutoHelper {
    static volatile boolean carMode;

    public static CarModeInformationProvider getCarModeInformationProvider() {
        return () -> carMode;
    }
}
