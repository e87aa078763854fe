/*
 * Builds a solid-colored GradientDrawable whose chosen corners are rounded with one shared radius.
 */
package com.mirabex.tunekast3.activities.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorChanger {
    public static Drawable buildRoundedDrawable(Context context, float radius, int color, boolean topLeft,
                                                boolean topRight, boolean bottomRight, boolean bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    // The x and y radius of each corner, clockwise from the top left; a corner that is off is square.
    public static float[] cornerRadii(float radius, boolean topLeft, boolean topRight, boolean bottomRight,
                                      boolean bottomLeft) {
        float[] radii = new float[8];
        boolean[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < radii.length; i++) {
            // Each corner takes two slots, so i / 2 maps slots 0 and 1 to the top left and 6 and 7
            // to the bottom left. With radius 8 and only topRight on, the array is
            // {0,0,8,8,0,0,0,0}.
            radii[i] = corners[i / 2] ? radius : 0;
        }
        return radii;
    }
}
