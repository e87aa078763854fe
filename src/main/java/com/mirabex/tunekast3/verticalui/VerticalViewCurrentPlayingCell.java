/*
 * Shows the item that is currently playing as a rounded image and, on tap, broadcasts that item's
 * action and display data. setDisplayableItem supplies the data, and one listener shared by the
 * cell and its image reads it at tap time. While no item is set, including after clearBlockData,
 * taps do nothing.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;
import com.mirabex.tunekast3.views.RoundedImageView;

@SuppressWarnings("WeakerAccess")
public class VerticalViewCurrentPlayingCell extends VerticalItemView {
    private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;
    private RoundedImageView imageView;

    public VerticalViewCurrentPlayingCell(Context context) {
        super(context);
    }

    public VerticalViewCurrentPlayingCell(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentMasterFactory.CurrentPlayingDisplayableItem getDisplayableItem() {
        return displayableItem;
    }

    public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem) {
        this.displayableItem = displayableItem;
    }

    @Override
    public void initialize() {
        super.initialize();
        imageView = findViewById(R.id.currentMasterImageView);
        imageView.setClickable(true);
        // The corner radius uses the same dimension as the other vertical cells' images.
        imageView.setRadius(controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius));
        imageView.setCornersEnabled(true, true, true, true);
        setClickable(true);

        // The image is clickable and would consume its own taps before the parent saw them, so the
        // same listener is attached to both.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item means the tap is swallowed without broadcasting anything.
                if (displayableItem != null) {
                    Intent i = new Intent();
                    i.setAction("com.mirabex.WNOBFM.sliderOrCurrentMasterItemClicked");
                    i.putExtra(
                            "action_type",
                            displayableItem.playDisplayableGetCellAtmType());
                    i.putExtra(
                            "action_url",
                            displayableItem.playDisplayableGetCellAtmUrl());
                    // Here "line2" is the item's title and "line3" its description, while the
                    // action type and URL come from the item's cell fields.
                    i.putExtra("line2", displayableItem.playDisplayableGetTitle());
                    i.putExtra(
                            "line3",
                            displayableItem.playDisplayableGetDescription());
                    i.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
                    i.putExtra("img_md5",
                            displayableItem.playDisplayableGetCellImageMd5());

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        i.putExtra("com.mirabex.WNOBFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    // The login fields come from VerticalItemView and are forwarded so the
                    // receiver can decide whether a login step is needed.
                    i.putExtra("login_title", loginTitle);
                    i.putExtra("login_url", loginUrl);
                    i.putExtra("login_type", loginType);
                    i.putExtra("login_check_token", loginCheckToken);

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
                }
            }
        };

        setOnClickListener(listener);
        imageView.setOnClickListener(listener);

    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();

        // Dropping the item makes a recycled cell ignore taps until a new item is set.
        displayableItem = null;
    }
}
