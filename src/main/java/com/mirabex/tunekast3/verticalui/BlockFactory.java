/*
 * Turns each parsed block into views inside the given container. build maps the block's type
 * string to a numeric kind and then inflates the matching cell layout. A carousel becomes a
 * horizontally scrolling row with one cell per item, and the current master becomes a single
 * playing cell bound through CurrentMasterFactory. Any other type becomes a more cell filled from
 * the block's link and text fields. Every cell goes through one helper that attaches the
 * controller, block, analytics event and login fields before calling initialize.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;
import com.mirabex.tunekast3.modules.AnalyticsEvent;

/**
 * Builds each block's cells into the main screen.
 */
public class BlockFactory {
    private final VerticalUiController verticalUi;
    /**
     * One carousel controller per factory, created with this factory and reused for every carousel
     * it builds.
     */
    private final CarouselBlockController carouselController = new CarouselBlockController(this);

    public BlockFactory(VerticalUiController verticalUi) {
        this.verticalUi = verticalUi;
    }

    public static int getItemTypeFromLocalId(String localId) {
        // A null id throws NullPointerException here. build only tells kinds 10 and 11 apart, so
        // weather, traffic and unknown ids all end up as a more cell.
        switch (localId) {
            case "carousel":
                return 10;
            case "current_master":
                return 11;
            case "weather":
                return 12;
            case "traffic":
                return 13;
            default:
                return 14;
        }
    }

    public MainActivity getMainActivity() {
        return verticalUi.getMainActivity();
    }

    public VerticalUiController verticalUi() {
        return verticalUi;
    }

    public void build(ViewGroup container, BlockData block) {
        int type = getItemTypeFromLocalId(block.getType());
        if (type == 10) {
            // Each build gives the carousel block a new CarouselBlockData, replacing any earlier
            // one.
            block.data = new CarouselBlockData();
            LinearLayout row = new LinearLayout(container.getContext());
            HorizontalScrollView scroll = new HorizontalScrollView(container.getContext());
            scroll.addView(row);
            container.addView(scroll);
            // items must be non-null for a carousel. Each cell gets the whole block plus its
            // index, so three items give three cells bound with 0, 1 and 2.
            for (int i = 0; i < block.items.size(); i++) {
                // Carousel cells go into the inner row rather than the container, so they scroll
                // sideways together.
                VerticalViewCarouselCell cell = (VerticalViewCarouselCell) cell(R.layout.vertical_view_carousel_cell, row, block);
                carouselController.bind(cell, block, i);
            }
        } else if (type == 11) {
            VerticalViewCurrentPlayingCell cell =
                    (VerticalViewCurrentPlayingCell) cell(R.layout.vertical_view_current_playing_cell, container, block);
            CurrentMasterFactory.bind(cell, block, verticalUi);
        } else {
            VerticalViewMoreCell cell = (VerticalViewMoreCell) cell(R.layout.vertical_view_more_cell, container, block);
            cell.setUrl(block.url);
            cell.setSrcUrl(block.srcUrl);
            cell.setDestType(block.destType);
            cell.setLine1(block.line1);
            cell.setNextScreenTitle(block.nextTitle);
            // setReady is called last, after every field of the more cell has been set.
            cell.setReady(true);
        }
    }

    // Inflates a cell into parent with the controller, the block and its event and login, and initializes it.
    private VerticalItemView cell(int layout, ViewGroup parent, BlockData block) {
        // With attachToRoot false, inflate returns the cell itself, so its fields are set and
        // initialize runs before the cell is added to parent.
        VerticalItemView cell = (VerticalItemView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        cell.controller = verticalUi;
        cell.data = block;
        cell.analyticsEvent = new AnalyticsEvent(block.event);
        cell.loginTitle = block.loginTitle;
        cell.loginUrl = block.loginUrl;
        cell.loginType = block.loginType;
        cell.loginCheckToken = block.loginCheckToken;
        cell.initialize();
        parent.addView(cell);
        return cell;
    }
}
