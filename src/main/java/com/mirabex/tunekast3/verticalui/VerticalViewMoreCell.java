/*
 * Handles a "more" cell that sends a menuItemClicked intent when tapped. The intent takes one of
 * three forms: a weather request when BlockFactory maps the block type to 12, a traffic request
 * for 13, or a generic request built from the cell's own url, destType, line1 and extended data.
 * Taps are ignored until setReady(true), and clearBlockData turns readiness off again. Every
 * branch ends in checkLoginOrResume, which either broadcasts the intent locally or opens the login
 * web screen for a result when a login is configured but no token is stored.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.WebContentActivity;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.utils.MirabexAppUtils;
import com.axhive.utils.StringUtils;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView {
    private String url = "";
    private String srcUrl = "";
    private String destType = "";

    private String line1 = "";
    private String line2 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String nextScreenTitle = "";
    private Serializable extendedData;

    // track if the data is allowed to process clicks
    private boolean isReady = false;

    public VerticalViewMoreCell(Context context) {
        super(context);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public void initialize() {
        super.initialize();
        setClickable(true);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Readiness gates all three branches, so a cell whose data is half set or cleared
                // does nothing on tap.
                if (isReady) {

                    // register weather click
                    if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
                        Intent i = new Intent();
                        i.setAction("com.mirabex.WNOBFM.menuItemClicked");
                        i.putExtra("com.mirabex.WNOBFM.USE_NAME", true);
                        i.putExtra("com.mirabex.WNOBFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        i.putExtra("com.mirabex.WNOBFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);

                        i.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                        i.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            i.putExtra("com.mirabex.WNOBFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        checkLoginOrResume(i);

                    } else if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13) {
                        Intent i = new Intent();
                        i.setAction("com.mirabex.WNOBFM.menuItemClicked");
                        i.putExtra("com.mirabex.WNOBFM.USE_NAME", true);
                        i.putExtra("com.mirabex.WNOBFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                        i.putExtra("com.mirabex.WNOBFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);

                        i.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                        i.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            i.putExtra("com.mirabex.WNOBFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        checkLoginOrResume(i);

                    } else {
                        Intent i = new Intent();
                        i.setAction("com.mirabex.WNOBFM.menuItemClicked");
                        i.putExtra("com.mirabex.WNOBFM.USE_NAME", true);
                        // destType is used both as the menu name and as the app reference name.
                        i.putExtra("com.mirabex.WNOBFM.menuItemExtras", destType);
                        i.putExtra("com.mirabex.WNOBFM.EXTRA_APP_REF_NAME", destType);

                        i.putExtra("nxt_scrn_url", url);
                        i.putExtra("src_url", srcUrl);
                        // The generic branch titles the next screen with line1, not
                        // nextScreenTitle. It also sends url again as "view_type".
                        i.putExtra("nxt_scrn_title", line1);
                        i.putExtra("view_type", url);
                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            i.putExtra("com.mirabex.WNOBFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        // Extended data is only attached when present, so a receiver sees no
                        // "EXTENDED_DATA" extra at all for a null value.
                        if (extendedData != null) {
                            i.putExtra("EXTENDED_DATA", extendedData);
                        }

                        checkLoginOrResume(i);
                    }
                }
            }

        });

        controller.getUiManager().getCustomFont(0);
        getResources().getDimension(R.dimen.vui_item_more_text_size);
        int grayColor = controller.getUiManager().asColor(100);
        new ColorDrawable(grayColor);

        ImageView imageView = findViewById(R.id.more_view_image_view);
        // SRC_IN replaces the colour of the image's visible pixels with the theme colour and keeps
        // its shape and transparency.
        imageView.setColorFilter(controller.getUiManager().getThemeColor(), PorterDuff.Mode.SRC_IN);
    }

    public void setExtendedData(Serializable extendedData) {
        this.extendedData = extendedData;
    }

    public Serializable getExtendedData(){
        return extendedData;
    }

    public String getUrl() {
        return url;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestType() {
        return destType;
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

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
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

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // Resetting readiness first makes a recycled cell ignore taps until new data is marked
        // ready. nextScreenTitle is not reset here.
        isReady = false;

        url = "";
        srcUrl = "";
        destType = "";
        line1 = "";
        line2 = "";
        imgUrl = "";
        imgMd5 = "";
        extendedData = null;
    }

    /**
     * The intent is broadcast when any of these holds: a token is stored for loginType, loginTitle
     * is null, loginUrl is empty, or loginType is empty. Only when a title, URL and type are all
     * present and no token is stored does it open the login screen. The intent keeps its original
     * extras in both cases.
     */
    private void checkLoginOrResume(Intent i){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.getMainActivity());
        // A missing preference reads as "", which counts as not logged in. A null loginType makes
        // the key end in "null", but that case broadcasts anyway.
        String storedToken = prefs.getString("stored_login_token_" + loginType, "");
        if (!storedToken.isEmpty() || loginTitle == null || !StringUtils.isNotEmpty(loginUrl) || !StringUtils.isNotEmpty(loginType)){
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
        } else {
            // The login type is sent under the "login_token" key, next to the login URL and title.
            i.putExtra("content_url", loginUrl);
            i.putExtra("login_title", loginTitle);
            i.putExtra("login_token", loginType);

            // setClass makes the intent explicit for WebContentActivity. Its result comes back to
            // the main activity under request code 1499.
            i.setClass(controller.getMainActivity(), WebContentActivity.class);
            MirabexAppUtils.openActivityForResult(controller.getMainActivity(), WebContentActivity.class, i, 1499);
        }
    }
}
