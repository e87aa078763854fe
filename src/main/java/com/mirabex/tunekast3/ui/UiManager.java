/*
 * A singleton that gives UI helpers built from the application: a typeface by style, a gray color,
 * and the theme color resource.
 */
package com.mirabex.tunekast3.ui;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mirabex.tunekast3.R;

@Singleton
public class UiManager {
    private final Application application;
    private boolean tvMode;

    @Inject
    public UiManager(Application application) {
        this.application = application;
    }

    public void setTvMode(boolean tvMode) {
        this.tvMode = tvMode;
    }

    // The app's font in the given Typeface style (0 is normal).
    public Typeface getCustomFont(int style) {
        // Returns the system default typeface in that style, for example Typeface.BOLD; no custom
        // font file is loaded.
        return Typeface.defaultFromStyle(style);
    }

    // A gray of the given level, 0 to 255.
    public int asColor(int level) {
        // Color.rgb sets full alpha, so 128 gives an opaque mid gray.
        return Color.rgb(level, level, level);
    }

    public int getThemeColor() {
        return application.getColor(R.color.theme_color);
    }
}
