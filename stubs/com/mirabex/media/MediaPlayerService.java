// Stand-in for the media library's player service (the audio device is not rebuilt): its settings.
package com.mirabex.media;

public class MediaPlayerService {
    public static int ICON_FOR_NOTIFICATION_RES;
    public static String DEFAULT_NOTIFICATION_TITLE;
    public static String AFTER_NOTIFICATION_ACTION;

    public static void initializeStaticValues(String packageName) {
        AFTER_NOTIFICATION_ACTION = packageName + ".AFTER_NOTIFICATION";
    }
}
