/*
 * A process-wide holder for testing settings. The fake location is static, while the properties
 * and the tester live on one lazily created instance.
 */
package com.mirabex.tunekast3.modules;

import android.content.Context;

/**
 * Holds what the Testing module is set up with: a fake location, the testing properties and the tester.
 */
public class TestingHelper {
    private static TestingHelper instance;
    static double[] fakeLocation;
    String testingProperties;
    Object tester;

    // Blank or bad values leave no fake location.
    public static void setFakeLocation(String latitude, String longitude) {
        try {
            // Both values are parsed before the array is built, so one bad value discards both:
            // "40.7" with "x" gives null, not half a location.
            fakeLocation = new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)};
        } catch (RuntimeException e) {
            fakeLocation = null;
        }
    }

    /**
     * The context argument is not used; synchronized keeps two threads from creating separate
     * instances.
     */
    public static synchronized TestingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TestingHelper();
        }
        return instance;
    }

    public void createAndSetTesterForName(Context context, String className) throws ReflectiveOperationException {
        tester = Class.forName(className).getConstructor().newInstance();
    }
}
