/*
 * Sets the shared car mode flag to true only when the status extra equals media_connected; any
 * other value or a missing extra turns it off.
 */
package com.mirabex.tunekast3.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the car STATUS broadcast: the car screen is connected or disconnected.
 */
public class AndroidAutoConnectedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AutoHelper.carMode = "media_connected".equals(intent.getStringExtra("media_connection_status"));
    }
}
