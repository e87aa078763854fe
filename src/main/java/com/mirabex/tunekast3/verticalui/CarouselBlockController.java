/*
 * Binds one carousel cell to one entry of a block's item list by copying that entry's fields onto
 * the cell, and gives the cell this controller so it can reach the shared BlockFactory.
 */
package com.mirabex.tunekast3.verticalui;

public class CarouselBlockController {
    private final BlockFactory factory;

    public CarouselBlockController(BlockFactory factory) {
        this.factory = factory;
    }

    public BlockFactory getFactory() {
        return factory;
    }

    // Binds a cell to the carousel's item at index.
    public void bind(VerticalViewCarouselCell cell, BlockData block, int index) {
        BlockData item = block.items.get(index);
        cell.setCarouselController(this);
        cell.setTitleText(item.title);
        // The counter is one-based: index 0 of a three-item block shows 1 and 3.
        cell.setCounterText(index + 1, block.items.size());
        cell.setUrl(item.url);
        cell.setDestType(item.destType);
        cell.setLine1(item.line1);
        cell.setNextScreenTitle(item.nextTitle);
        cell.setImgUrl(item.imgUrl);
        cell.setImgMd5(item.imgMd5);
        cell.setPauseAudio(item.pauseAudio);
        cell.setImageLogicalName(item.logicalName);
        cell.loadImageFromCache();
    }
}
