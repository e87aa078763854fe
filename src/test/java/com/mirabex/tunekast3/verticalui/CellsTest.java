/*
 * Robolectric tests of what the main-screen cells show and what their taps do. Each test builds
 * MainActivity, records every local broadcast sent with the two tap actions, clicks a cell, runs
 * the main looper and checks the first intent caught. Cells are found by their position under
 * main_screen_blocks. Where a test needs them, static analytics ids and the shared image cache are
 * set up before start.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.axhive.cache.atlas.AtlasCache;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.mirabex.media.MediaServiceFacade;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.modules.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

// The cells as MainActivity builds them from assets/vertical_ui.json.
@RunWith(RobolectricTestRunner.class)
public class CellsTest {
    private final Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
    /**
     * A 4 by 4 bitmap is put into the cache so the test can tell a cache hit by identity.
     */
    private final Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private final List<Intent> sent = new ArrayList<>();
    private ViewGroup blocks;

    private ViewGroup start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentFilter filter = new IntentFilter("com.mirabex.WNOBFM.sliderOrCurrentMasterItemClicked");
        filter.addAction("com.mirabex.WNOBFM.menuItemClicked");
        // Registered after the activity is built, since only broadcasts sent by taps need to be
        // caught.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        return blocks = activity.findViewById(R.id.main_screen_blocks);
    }

    /**
     * Returns the first broadcast from one tap, or null when the tap sent none; the looper is
     * idled because local broadcasts are delivered there.
     */
    private Intent tap(VerticalItemView cell) {
        sent.clear();
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sent.isEmpty() ? null : sent.get(0);
    }

    /**
     * Carousel cells sit two levels under block 0, whose first child holds them in item order.
     */
    private VerticalViewCarouselCell carousel(int index) {
        return (VerticalViewCarouselCell) ((ViewGroup) ((ViewGroup) blocks.getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void carouselCellShowsItsItemAndBroadcastsItsTap() {
        // Cached under "head_titles", the name getCarouselMasterAtlasCache uses, before start so
        // binding finds it.
        injector.getInstance(Key.get(AtlasCache.class, Names.named("head_titles"))).put("carousel_morning", "m1", cached);
        start();
        VerticalViewCarouselCell cell = carousel(0);
        assertEquals("Morning Show", cell.getTitleView().getText().toString());
        // Item index 0 of three gives "1 / 3", as CarouselBlockController.bind builds it.
        assertEquals("1 / 3", cell.getCounterView().getText().toString());
        // The very bitmap put in the cache is shown, so no download was needed.
        assertSame(cached, ((BitmapDrawable) cell.getImageView().getDrawable()).getBitmap());

        Intent tap = tap(cell);
        assertEquals("https://www.example.com/morning", tap.getStringExtra("action_url"));
        assertEquals("web", tap.getStringExtra("action_type"));
        assertEquals("Weekdays 6-10", tap.getStringExtra("line2"));
        assertEquals("Morning Show", tap.getStringExtra("next_screen_title"));
        // No next-screen title: the default one.
        assertEquals("More", tap(carousel(1)).getStringExtra("next_screen_title"));

        cell.clearBlockData();
        assertEquals("", cell.getTitleView().getText().toString());
        assertNull(cell.getData());
    }

    @Test
    public void carouselTapPausesTheRadioElseTheEpisode() {
        MediaServiceFacade media = injector.getInstance(MediaServiceFacade.class);
        start();
        // The cell's BlockData wraps the CarouselBlockData that taps write their pause flags into.
        CarouselBlockData block = (CarouselBlockData) carousel(0).getData().getData();
        media.playRadio();
        media.playEpisode();
        // With both playing, the first tap pauses only the radio and records radioWasPaused.
        tap(carousel(0));
        assertFalse(media.isRadioPlaying());
        assertTrue(media.isEpisodePlaying());
        assertTrue(block.radioWasPaused);
        assertFalse(block.episodeWasPaused);
        // With the radio already paused, the next tap pauses the episode.
        tap(carousel(0));
        assertFalse(media.isEpisodePlaying());
        assertTrue(block.episodeWasPaused);
        // An item without pause-audio leaves the audio alone.
        media.playRadio();
        tap(carousel(1));
        assertTrue(media.isRadioPlaying());
    }

    @Test
    public void currentPlayingCellBroadcastsItsItem() {
        // A tracking id makes the tap's analytics event supported, so its name is put in the
        // intent; the static list is emptied afterwards.
        GoogleAnalytics.GA_TRACKING_IDS.add("UA-1");
        start();
        VerticalViewCurrentPlayingCell cell = (VerticalViewCurrentPlayingCell) blocks.getChildAt(1);
        sent.clear();
        // The tap is made on the cell's image view, not on the cell.
        cell.getImageView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = sent.get(0);
        assertEquals("web", tap.getStringExtra("action_type"));
        assertEquals("https://www.example.com/onair", tap.getStringExtra("action_url"));
        assertEquals("On Air Now", tap.getStringExtra("line2"));
        assertEquals("The Afternoon Drive", tap.getStringExtra("line3"));
        assertEquals("file:///android_asset/current_master.png", tap.getStringExtra("img_url"));
        assertEquals("a1", tap.getStringExtra("img_md5"));
        assertEquals("current_master_tap", tap.getStringExtra("com.mirabex.WNOBFM.EXTRA_ANALYTIC_EVENT"));
        GoogleAnalytics.GA_TRACKING_IDS.clear();

        cell.clearBlockData();
        // Without data the cell sends no broadcast, so tap returns null.
        assertNull(tap(cell));
    }

    @Test
    public void moreCellsBroadcastWeatherTrafficAndTheirItem() {
        start();
        // Blocks 2 and 3 are the weather and traffic cells; each sends its kind as the menu extra,
        // along with the next screen's url.
        Intent weather = tap((VerticalItemView) blocks.getChildAt(2));
        assertEquals("weather", weather.getStringExtra("com.mirabex.WNOBFM.menuItemExtras"));
        assertEquals("https://www.example.com/weather", weather.getStringExtra("nxt_scrn_url"));
        assertEquals("Weather", weather.getStringExtra("nxt_scrn_title"));
        Intent traffic = tap((VerticalItemView) blocks.getChildAt(3));
        assertEquals("traffic", traffic.getStringExtra("com.mirabex.WNOBFM.menuItemExtras"));
        // This is the same traffic url that MainActivityTest reads from the station profile.
        assertEquals("https://www.example.com/traffic", traffic.getStringExtra("nxt_scrn_url"));

        VerticalViewMoreCell news = (VerticalViewMoreCell) blocks.getChildAt(4);
        Intent item = tap(news);
        assertEquals("news", item.getStringExtra("com.mirabex.WNOBFM.menuItemExtras"));
        assertEquals("https://www.example.com/news", item.getStringExtra("nxt_scrn_url"));
        // A more-cell also passes its feed as src_url.
        assertEquals("https://www.example.com/news.rss", item.getStringExtra("src_url"));
        assertEquals("Local News", item.getStringExtra("nxt_scrn_title"));
        // Not ready once cleared.
        news.clearBlockData();
        assertNull(tap(news));
    }
}
