/*
 * Records what a carousel tap paused; the flags are package-private, so code in this package reads
 * them directly and only writes go through the setters.
 */
package com.mirabex.tunekast3.verticalui;

/**
 * What a carousel's taps paused.
 */
public class CarouselBlockData {
    boolean radioWasPaused;
    boolean episodeWasPaused;

    public void setRadioWasPaused(boolean radioWasPaused) {
        this.radioWasPaused = radioWasPaused;
    }

    public void setEpisodeWasPaused(boolean episodeWasPaused) {
        this.episodeWasPaused = episodeWasPaused;
    }
}
