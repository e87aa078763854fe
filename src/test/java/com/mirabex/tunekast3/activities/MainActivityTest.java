package com.mirabex.tunekast3.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.verticalui.VerticalItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Also the README's start: prints what the main screen shows.
    @Test
    public void mainScreenShowsTheBlocks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainActivity.mainActivityRunning);
        StringBuilder screen = new StringBuilder();
        describe(activity.findViewById(R.id.main_screen_blocks), screen);
        System.out.println("Main screen:\n" + screen);
    }

    private static void describe(View view, StringBuilder out) {
        if (view instanceof VerticalItemView) {
            out.append(view.getClass().getSimpleName()).append(" [").append(((VerticalItemView) view).getData().getType()).append("]");
        }
        if (view instanceof TextView) {
            out.append(" ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
        if (view instanceof VerticalItemView) {
            out.append("\n");
        }
    }
}
