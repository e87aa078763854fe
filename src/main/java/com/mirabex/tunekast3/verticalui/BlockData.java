/*
 * A plain Gson target for one main screen block. Its public fields are filled by name from the
 * JSON, carousels get a nested items list, and BlockFactory sets a data payload at build time.
 */
package com.mirabex.tunekast3.verticalui;

import java.util.List;

/**
 * One block of the main screen, as assets/vertical_ui.json describes it.
 */
public class BlockData {
    // The block's local id: carousel, current_master, weather, traffic, or another for a generic item.
    public String type;
    public String title;
    public String url;
    public String srcUrl;
    public String destType;
    public String line1;
    public String nextTitle;
    public String imgUrl;
    public String imgMd5;
    public String logicalName;
    public String event;
    public boolean pauseAudio;
    public String loginTitle;
    public String loginUrl;
    public String loginType;
    public String loginCheckToken;
    // A carousel's items.
    public List<BlockData> items;
    // The block's payload: CarouselBlockData for a carousel.
    transient Object data;

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
