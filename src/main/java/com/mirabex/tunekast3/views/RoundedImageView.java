/*
 * Rounds chosen corners of an ImageView by clipping the canvas to a rounded rectangle before the
 * image is drawn.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirabex.tunekast3.activities.utils.ColorChanger;

/**
 * An ImageView that clips its corners round.
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private float radius;
    /**
     * Corner flags in the order topLeft, topRight, bottomRight, bottomLeft, passed to cornerRadii
     * in that order; all start off.
     */
    private boolean[] corners = {false, false, false, false};

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // invalidate() makes the new radius take effect on the next draw.
        invalidate();
    }

    public void setCornersEnabled(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        corners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused between draws, so it is reset before the shape for the current size
        // is added.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                ColorChanger.cornerRadii(radius, corners[0], corners[1], corners[2], corners[3]), Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
