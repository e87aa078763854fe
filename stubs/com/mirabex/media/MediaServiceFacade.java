// Stand-in for the media library's facade (the audio device is not rebuilt): radio and episode states.
package com.mirabex.media;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class MediaServiceFacade {
    private final Application application;
    private boolean notificationShown;
    private boolean radioPlaying;
    private boolean episodePlaying;

    @Inject
    public MediaServiceFacade(Application application) {
        this.application = application;
    }

    public boolean isRadioPlaying() {
        return radioPlaying;
    }

    public boolean isEpisodePlaying() {
        return episodePlaying;
    }

    public void playRadio() {
        radioPlaying = true;
        showNotification();
    }

    public void playEpisode() {
        episodePlaying = true;
        showNotification();
    }

    public void pauseRadio() {
        radioPlaying = false;
    }

    public void pauseEpisode() {
        episodePlaying = false;
    }

    // The library tells the app once it has shown its notification.
    private void showNotification() {
        if (!notificationShown) {
            notificationShown = true;
            application.sendBroadcast(new Intent(MediaPlayerService.AFTER_NOTIFICATION_ACTION)
                    .setPackage(application.getPackageName()));
        }
    }
}
