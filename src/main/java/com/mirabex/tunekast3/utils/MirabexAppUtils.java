/*
 * Static helpers: register a receiver in a way that works on every API level, record in
 * preferences whether an instance is running, and start an activity for a result.
 */
package com.mirabex.tunekast3.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;

public class MirabexAppUtils {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a receiver has to say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void setRunningInstance(Context context, boolean running) {
        // commit writes synchronously, so the flag is stored before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("RUNNING_INSTANCE", running).commit();
    }

    public static void openActivityForResult(Activity activity, Class<?> cls, Intent intent, int requestCode) {
        // setClass changes the caller's intent itself, so that intent now targets cls.
        activity.startActivityForResult(intent.setClass(activity, cls), requestCode);
    }
}
