/*
 * Gives main-screen cells the activity, app-wide objects resolved through the application
 * injector, and a two-step image load. That load first tries an AtlasCache keyed by logical name
 * and md5, then fetches over the network and fills the same cache with the result.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.axhive.cache.atlas.AtlasCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.utils.calculations.UiCalculations;

import roboguice.RoboGuice;

/**
 * What the cells of the main screen share: the activity, the app's singletons and image loading.
 */
public class VerticalUiController {
    private final MainActivity mainActivity;

    public VerticalUiController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Looks the injector up on every call instead of holding it, so every getter depends on
     * mainActivity's application.
     */
    private Injector injector() {
        return RoboGuice.getBaseApplicationInjector(mainActivity.getApplication());
    }

    public UiCalculations getCalculations() {
        return injector().getInstance(UiCalculations.class);
    }

    public UiManager getUiManager() {
        return injector().getInstance(UiManager.class);
    }

    public AtlasCache getAtlasCache(String name) {
        return injector().getInstance(Key.get(AtlasCache.class, Names.named(name)));
    }

    public AtlasCache getCarouselMasterAtlasCache() {
        return getAtlasCache("head_titles");
    }

    // Shows the cached bitmap for that name and md5, else loads the url with Glide and caches it.
    public void checkAndLoadImage(String logicalName, String url, String md5, ImageView imageView, AtlasCache cache,
                                  Drawable placeholder, Drawable error, boolean centerCrop) {
        // The lookup passes the md5 along with the name; only a non-null result skips the network
        // load.
        Bitmap cached = cache.get(logicalName, md5);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The placeholder shows while loading and the error drawable on failure, both standard
        // Glide options; centerCrop is added only when asked, otherwise the request goes in
        // unchanged.
        RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap().load(url).placeholder(placeholder).error(error);
        (centerCrop ? request.centerCrop() : request).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                // The view is updated first; a null bitmap is never stored, and a stored one is
                // found next time by the same name-and-md5 lookup.
                super.setResource(bitmap);
                if (bitmap != null) {
                    cache.put(logicalName, md5, bitmap);
                }
            }
        });
    }
}
