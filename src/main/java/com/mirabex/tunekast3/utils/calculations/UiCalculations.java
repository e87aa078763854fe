/*
 * Reads dimension resources through the injected Application's Resources, which scale the values
 * to the current display metrics, and returns each size as a float or as whole pixels.
 */
package com.mirabex.tunekast3.utils.calculations;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class UiCalculations {
    private final Application application;

    @Inject
    public UiCalculations(Application application) {
        this.application = application;
    }

    public float dimen(int id) {
        return application.getResources().getDimension(id);
    }

    /**
     * Unlike dimen, this rounds to whole pixels, and any nonzero size becomes at least one pixel,
     * so a size of 0.4px returns 1.
     */
    public int dimenInPixels(int id) {
        return application.getResources().getDimensionPixelSize(id);
    }
}
