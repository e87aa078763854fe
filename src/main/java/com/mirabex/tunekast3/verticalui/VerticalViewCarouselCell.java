/*
 * Shows one carousel slide as a rounded image with a caption box holding a title and a "current /
 * total" counter, and broadcasts a local intent describing the slide's destination when tapped.
 * initialize() binds the child views and installs the click listener, so it must run before the
 * setters that touch views. The listener reads the url, destType, line1, image and title fields at
 * tap time, so values set later still take effect. With pausing enabled and a controller set, a
 * tap also pauses whichever of radio or episode is playing and records that on the block's
 * CarouselBlockData. clearBlockData resets the slide's fields and image for reuse, but leaves
 * carouselController and imageLogicalName as they are.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;
import com.bumptech.glide.Glide;

@SuppressWarnings("unused")
public class VerticalViewCarouselCell extends VerticalItemView {
    private TextView titleView = null;
    private TextView counterView = null;
    private RoundedImageView imageView = null;
    private LinearLayout textBoxLayout = null;
    private String url = "";
    private boolean pauseAudio = false;
    private String destType = "";
    private String nextScreenTitle = "";

    private String line1 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String imageLogicalName = "";
    private CarouselBlockController carouselController = null;

    public VerticalViewCarouselCell(Context context) {
        super(context);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize() {
        super.initialize();
        // One radius drives both the caption background and the image corners, so the two shapes
        // match.
        float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
        Drawable roundedBackground = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true, true);

        titleView = findViewById(R.id.vertical_view_carousel_title);

        // The title's left inset is a quarter of the corner radius in whole pixels, with integer
        // division truncating: a 16 px radius gives 4 px, and an 18 px radius also gives 4 px.
        int leftPadding = controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4;
        titleView.setPadding(leftPadding, 0, 0, 0);
        counterView = findViewById(R.id.vertical_view_carousel_counter);
        textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
        textBoxLayout.setBackgroundDrawable(roundedBackground);
        imageView = findViewById(R.id.vertical_view_carousel_image);
        imageView.setRadius(radius);
        imageView.setCornersEnabled(true, true, true, true);
        // Only the title is cleared here; the counter keeps whatever text the layout gave it.
        clearText();
        setClickable(true);

        // The extras are read from the fields when the tap happens, not when the listener is
        // created.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("com.mirabex.WNOBFM.sliderOrCurrentMasterItemClicked");
                i.putExtra("action_type", destType);
                i.putExtra("action_url", url);

                if (analyticsEvent != null && analyticsEvent.supported()) {
                    i.putExtra("com.mirabex.WNOBFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                }

                // Pausing needs both the flag and a controller. Radio is checked first and the
                // branches are exclusive, so at most one stream is paused per tap.
                if (pauseAudio && carouselController != null) {
                    if (carouselController.getFactory().getMainActivity().getAudioServiceController().isRadioPlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();
                        // The cast assumes this block's payload is a CarouselBlockData; the paused
                        // state is stored on that shared block object, not on the cell.
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setRadioWasPaused(true);
                        }
                    } else if (carouselController.getFactory().getMainActivity().getAudioServiceController().isEpisodePlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setEpisodeWasPaused(true);
                        }
                    }
                }
                // The "line2" extra carries line1. The next screen title is sent twice, as "line3"
                // and as "next_screen_title".
                i.putExtra("line2", line1);
                i.putExtra("line3", nextScreenTitle);
                i.putExtra("img_url", imgUrl);
                i.putExtra("img_md5", imgMd5);
                i.putExtra("next_screen_title", nextScreenTitle);
                // The login fields and analyticsEvent come from VerticalItemView and are forwarded
                // unchanged.
                i.putExtra("login_title", loginTitle);
                i.putExtra("login_url", loginUrl);
                i.putExtra("login_type", loginType);
                i.putExtra("login_check_token", loginCheckToken);

                // LocalBroadcastManager delivers only to receivers registered in this app's
                // process.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * For example, (2, 5) shows "2 / 5". The values are not checked against each other, so (0, 0)
     * shows "0 / 0".
     */
    public void setCounterText(int current, int total) {
        counterView.setText(current + " / " + total);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCounterView() {
        return counterView;
    }

    public LinearLayout getTextBoxLayout() {
        return textBoxLayout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        // A null or empty title falls back to the default string resource, so the click intent
        // never sends an empty title from this setter.
        if (TextUtils.isEmpty(nextScreenTitle)) {
            this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
        } else {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * This does nothing before initialize(). The cast assumes the image sits in a RelativeLayout,
     * and any other parent throws ClassCastException.
     */
    public void setImageSize(int width, int height) {
        if (imageView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void setPauseAudio(boolean pauseAudio) {
        this.pauseAudio = pauseAudio;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        titleView.setText("");
        counterView.setText("");
        url = "";
        destType = "";
        line1 = "";
        imgUrl = "";
        nextScreenTitle = "";
        imgMd5 = "";
        pauseAudio = false;
        // Clearing through Glide cancels a pending load and drops the bitmap, so a reused cell
        // does not briefly show the previous slide's image.
        Glide.with(this).clear(imageView);
    }

    /**
     * Only the title is cleared; clearBlockData also clears the counter.
     */
    public void clearText() {
        titleView.setText("");
    }

    public void setCarouselController(CarouselBlockController carouselController) {
        this.carouselController = carouselController;
    }

    public void setImageLogicalName(String logicalName) {
        this.imageLogicalName = logicalName;
    }

    public void loadImageFromCache() {
        // Without a controller or logical name the call returns silently, leaving whatever image
        // is already shown.
        if (carouselController == null || TextUtils.isEmpty(imageLogicalName)) {
            return;
        }
        VerticalUiController imageManager = carouselController.getFactory().verticalUi();
        LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + imageLogicalName);
        // imgUrl and imgMd5 are passed as they stand, so set them before calling. The image is
        // looked up against the carousel master atlas cache.
        imageManager.checkAndLoadImage(imageLogicalName,
                imgUrl,
                imgMd5,
                imageView,
                imageManager.getCarouselMasterAtlasCache(),
                null, null, true);
    }

    /**
     * GONE removes the caption box from layout instead of leaving an empty gap.
     */
    public void showCaptions(boolean show) {
        textBoxLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
