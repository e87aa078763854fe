/*
 * Binds four separate image caches for injection, one per name; because each binding uses
 * toInstance, every injection of one name gets that same cache.
 */
package com.mirabex.tunekast3;

import com.axhive.cache.atlas.AtlasCache;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

/**
 * The app's RoboGuice module, listed in roboguice_modules: one image cache under each name.
 */
public class AppModule extends AbstractModule {
    @Override
    protected void configure() {
        for (String name : new String[]{"podcasts_playlist", "current_master", "titles", "head_titles"}) {
            bind(AtlasCache.class).annotatedWith(Names.named(name)).toInstance(new AtlasCache());
        }
    }
}
