// Stand-in for the Amplify sign-in and storage SDK: keeps the plugins; a second configure fails.
package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;

import java.util.ArrayList;
import java.util.List;

public final class Amplify {
    public static final List<Object> plugins = new ArrayList<>();
    private static boolean configured;

    public static void addPlugin(Object plugin) {
        plugins.add(plugin);
    }

    public static void configure(Context context) throws AmplifyException {
        if (configured) {
            throw new AmplifyException("Amplify has already been configured");
        }
        // Reads no configuration file, unlike Amplify, which loads one from the app's resources.
        configured = true;
    }
}
