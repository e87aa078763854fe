/*
 * Robolectric tests of the main screen as MainActivity builds it. One prints a line per cell and
 * checks it; the other follows a login round trip from a tap on a protected item, through
 * WebContentActivity and back.
 */
package com.mirabex.tunekast3.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.verticalui.VerticalItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Also the README's start: prints what the main screen shows.
    @Test
    public void mainScreenShowsTheBlocks() {
        // setup() runs the activity up to resumed, so the blocks are built by the time it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainActivity.mainActivityRunning);
        ViewGroup blocks = activity.findViewById(R.id.main_screen_blocks);
        StringBuilder screen = new StringBuilder();
        describe(blocks, screen);
        System.out.println("Main screen:\n" + screen);
        // Each cell prints its class, its block type in brackets and the text of every TextView
        // inside it; the carousel's first item shows counter 1 / 3.
        assertTrue(screen.toString().startsWith("VerticalViewCarouselCell [carousel] Morning Show 1 / 3\n"));
        assertTrue(screen.toString().endsWith("\nVerticalViewMoreCell [members]\n"));
        // Eight lines: three carousel cells plus the five blocks at indexes 1 to 5; the carousel's
        // container prints nothing itself, as the first line shows.
        assertEquals(8, screen.toString().split("\n").length);
        assertEquals("https://www.example.com/traffic", activity.getStationProfile().getTrafficUrl());

        // Child 4 is the news cell; its tap opens WebContentActivity with the item's url and its
        // title as login_title.
        blocks.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.example.com/news", opened.getStringExtra("content_url"));
        assertEquals("Local News", opened.getStringExtra("login_title"));
    }

    /**
     * Walks the tree depth first. A cell's newline is written after its children, so every
     * TextView inside a cell lands on that cell's line. Cells are LinearLayouts, so the ViewGroup
     * branch reaches their texts.
     */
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

    @Test
    public void loginStoresTheTokenAndOpensTheTappedItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 5 is the members block, which needs a login.
        View members = ((ViewGroup) main.findViewById(R.id.main_screen_blocks)).getChildAt(5);
        members.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // With no stored token, the tap starts the login page for a result with request code 1499.
        assertEquals(1499, login.requestCode);
        assertEquals("https://www.example.com/login", login.intent.getStringExtra("content_url"));

        WebContentActivity web = Robolectric.buildActivity(WebContentActivity.class, login.intent).setup().get();
        assertEquals("Sign in", web.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.example.com/login", shadowOf(webView).getLastLoadedUrl());
        // Simulates the login page redirecting to a url with a token query; the activity stores
        // the token under a key ending in the block's type, then finishes with RESULT_OK.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.example.com/done?token=abc", null);
        assertEquals("abc", PreferenceManager.getDefaultSharedPreferences(web).getString("stored_login_token_members", ""));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // Handing the result back makes MainActivity open the item first tapped.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/members", shadowOf(main).getNextStartedActivity().getStringExtra("content_url"));
        // With the token stored the next tap goes straight through.
        members.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/members", shadowOf(main).getNextStartedActivity().getStringExtra("content_url"));
    }
}
