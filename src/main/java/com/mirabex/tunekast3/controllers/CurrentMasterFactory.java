/*
 * Adapts a main screen block into a displayable item for the current playing cell and starts
 * loading its image. bind gives the cell its item first, then asks the controller to load the
 * block's image into the cell's image view.
 */
package com.mirabex.tunekast3.controllers;

import com.mirabex.tunekast3.verticalui.BlockData;
import com.mirabex.tunekast3.verticalui.VerticalUiController;
import com.mirabex.tunekast3.verticalui.VerticalViewCurrentPlayingCell;

/**
 * Makes the current master's item from its block and shows it in the cell.
 */
public class CurrentMasterFactory {
    /**
     * What the current playing cell reads to show an item: the tap destination type and URL, the
     * two texts, and the image URL with its checksum.
     */
    public interface CurrentPlayingDisplayableItem {
        String playDisplayableGetCellAtmType();

        String playDisplayableGetCellAtmUrl();

        String playDisplayableGetTitle();

        String playDisplayableGetDescription();

        String playDisplayableGetCellImageUrl();

        String playDisplayableGetCellImageMd5();
    }

    public static void bind(VerticalViewCurrentPlayingCell cell, BlockData block, VerticalUiController verticalUi) {
        cell.setDisplayableItem(new BlockItem(block));
        // Uses the cache bound under current_master in AppModule, so these images stay separate
        // from the other named caches; the image is keyed by the block's logical name.
        verticalUi.checkAndLoadImage(block.logicalName, block.imgUrl, block.imgMd5, cell.getImageView(),
                verticalUi.getAtlasCache("current_master"), null, null, true);
    }

    /**
     * Each getter returns one block field as it is; line1 serves as the description.
     */
    public static class BlockItem implements CurrentPlayingDisplayableItem {
        private final BlockData block;

        public BlockItem(BlockData block) {
            this.block = block;
        }

        public String playDisplayableGetCellAtmType() {
            return block.destType;
        }

        public String playDisplayableGetCellAtmUrl() {
            return block.url;
        }

        public String playDisplayableGetTitle() {
            return block.title;
        }

        public String playDisplayableGetDescription() {
            return block.line1;
        }

        public String playDisplayableGetCellImageUrl() {
            return block.imgUrl;
        }

        public String playDisplayableGetCellImageMd5() {
            return block.imgMd5;
        }
    }
}
