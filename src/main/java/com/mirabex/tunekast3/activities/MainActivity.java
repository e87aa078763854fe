/*
 * Builds the main screen from the parsed vertical UI blocks and turns cell taps into
 * WebContentActivity pages. Taps arrive as local broadcasts. onCreate marks the screen as running,
 * both in a static flag and in shared preferences. It then builds every block through one
 * BlockFactory and registers the tap receiver last. onDestroy unregisters the receiver and clears
 * the static flag. A finished login with request code 1499 is rebroadcast. The injector from the
 * application supplies the parser, the config and the audio controller.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.axhive.logging.LogFactory;
import com.google.inject.Injector;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.parsers.ParserFactory;
import com.mirabex.tunekast3.utils.Config;
import com.mirabex.tunekast3.utils.MirabexAppUtils;
import com.mirabex.tunekast3.verticalui.BlockData;
import com.mirabex.tunekast3.verticalui.BlockFactory;
import com.mirabex.tunekast3.verticalui.VerticalUiController;

import java.io.IOException;

import roboguice.RoboGuice;

/**
 * The main screen: the blocks of assets/vertical_ui.json. A tapped cell's page opens in WebContentActivity.
 */
public class MainActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can read it to tell whether this
     * screen is alive.
     */
    public static boolean mainActivityRunning = false;

    private final BroadcastReceiver cellClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Carousel and current master taps carry action_url, menu taps nxt_scrn_url.
            boolean slider = intent.hasExtra("action_url");
            // If the chosen title extra is missing, title is null and the page is titled with
            // line2 instead, for both kinds of tap.
            String title = intent.getStringExtra(slider ? "next_screen_title" : "nxt_scrn_title");
            startActivity(new Intent(MainActivity.this, WebContentActivity.class)
                    .putExtra("content_url", intent.getStringExtra(slider ? "action_url" : "nxt_scrn_url"))
                    .putExtra("login_title", title == null ? intent.getStringExtra("line2") : title));
        }
    };

    private Injector injector() {
        return RoboGuice.getBaseApplicationInjector(getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityRunning = true;
        MirabexAppUtils.setRunningInstance(this, true);
        setContentView(R.layout.main_screen);

        ViewGroup blocks = findViewById(R.id.main_screen_blocks);
        // One factory and one controller are shared by all blocks, so every cell talks to the same
        // VerticalUiController.
        BlockFactory blockFactory = new BlockFactory(new VerticalUiController(this));
        try {
            for (BlockData block : injector().getInstance(ParserFactory.class).parseVerticalUi()) {
                blockFactory.build(blocks, block);
            }
        } catch (IOException e) {
            // The failure is logged and not rethrown, so the activity still opens and the receiver
            // is still registered below.
            LogFactory.get().e(MainActivity.class, "Can't read the main screen", e);
        }

        // Both actions reach the same receiver, which tells them apart by the action_url extra
        // rather than by the action.
        IntentFilter filter = new IntentFilter("com.mirabex.WNOBFM.sliderOrCurrentMasterItemClicked");
        filter.addAction("com.mirabex.WNOBFM.menuItemClicked");
        LocalBroadcastManager.getInstance(this).registerReceiver(cellClicked, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no tap is handled once the screen is being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cellClicked);
        mainActivityRunning = false;
        super.onDestroy();
    }

    // A finished login hands back the tapped item's intent, which goes out again.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, a null intent and any other request code are ignored.
        if (requestCode == 1499 && resultCode == RESULT_OK && data != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(data);
        }
    }

    /**
     * A new profile is built on each call; a setting missing from config.properties gives a null
     * URL.
     */
    public StationProfile getStationProfile() {
        Config config = injector().getInstance(Config.class);
        return new StationProfile(config.getProperty("weatherUrl"), config.getProperty("trafficUrl"));
    }

    /**
     * AudioServiceController is a singleton, so each call returns the same instance.
     */
    public AudioServiceController getAudioServiceController() {
        return injector().getInstance(AudioServiceController.class);
    }
}
