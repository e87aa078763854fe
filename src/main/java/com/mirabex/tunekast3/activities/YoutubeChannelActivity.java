/*
 * Static helpers that save the YouTube developer key and test channel id into default shared
 * preferences, each under a fixed key.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

public class YoutubeChannelActivity extends Activity {
    public static void storeYoutubeDeveloperKey(Context context, String key) {
        store(context, "youtubeDeveloperKey", key);
    }

    public static void storeYoutubeTestChannel(Context context, String channelId) {
        store(context, "youtubeTestChannel", channelId);
    }

    private static void store(Context context, String key, String value) {
        // commit writes synchronously, so a read right after this call sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
