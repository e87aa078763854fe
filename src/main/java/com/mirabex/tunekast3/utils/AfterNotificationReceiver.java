/*
 * Any broadcast this receiver gets sets the NOTIFICATION_SHOWED preference to true, written
 * synchronously with commit; nothing here sets it back.
 */
package com.mirabex.tunekast3.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Remembers that the media notification has been shown, which lets OneSignal start.
 */
public class AfterNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("NOTIFICATION_SHOWED", true).commit();
    }
}
