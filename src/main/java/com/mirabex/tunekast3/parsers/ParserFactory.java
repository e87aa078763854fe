/*
 * Reads the bundled vertical_ui.json as UTF-8 and maps its top-level JSON array to a list of
 * BlockData with Gson.
 */
package com.mirabex.tunekast3.parsers;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mirabex.tunekast3.verticalui.BlockData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

@Singleton
public class ParserFactory {
    private final Application application;

    @Inject
    public ParserFactory(Application application) {
        this.application = application;
    }

    // The main screen's blocks, as assets/vertical_ui.json lists them.
    public List<BlockData> parseVerticalUi() throws IOException {
        // try-with-resources closes the asset stream even when parsing fails; Gson's runtime
        // exceptions are not caught here.
        try (Reader in = new InputStreamReader(application.getAssets().open("vertical_ui.json"), StandardCharsets.UTF_8)) {
            // The TypeToken keeps the element type that a plain List.class would lose; an empty
            // file makes Gson return null.
            return new Gson().fromJson(in, new TypeToken<List<BlockData>>() {}.getType());
        }
    }
}
