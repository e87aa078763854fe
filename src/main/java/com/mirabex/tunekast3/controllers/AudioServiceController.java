/*
 * A singleton that passes the radio and episode play-state checks and pause requests straight to
 * the injected media service facade. It adds no logic or state of its own.
 */
package com.mirabex.tunekast3.controllers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mirabex.media.MediaServiceFacade;

@Singleton
public class AudioServiceController {
    private final MediaServiceFacade mediaServiceFacade;

    @Inject
    public AudioServiceController(MediaServiceFacade mediaServiceFacade) {
        this.mediaServiceFacade = mediaServiceFacade;
    }

    public boolean isRadioPlaying() {
        return mediaServiceFacade.isRadioPlaying();
    }

    public void pauseRadio() {
        mediaServiceFacade.pauseRadio();
    }

    public boolean isEpisodePlaying() {
        return mediaServiceFacade.isEpisodePlaying();
    }

    public void pauseEpisode() {
        mediaServiceFacade.pauseEpisode();
    }
}
