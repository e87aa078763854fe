/*
 * Base row view for the vertical UI: it holds the per-block state its subclasses work from and can
 * drop that state when the view is reused for other data.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mirabex.tunekast3.modules.AnalyticsEvent;

/**
 * A cell of the vertical UI. BlockFactory sets its controller, data, event and login, then calls initialize().
 */
public class VerticalItemView extends LinearLayout {
    protected VerticalUiController controller;
    protected BlockData data;
    protected AnalyticsEvent analyticsEvent;
    protected String loginTitle;
    protected String loginUrl;
    protected String loginType;
    protected String loginCheckToken;

    public VerticalItemView(Context context) {
        super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlockData getData() {
        return data;
    }

    /**
     * Does nothing in the base class; anything built from the fields belongs in an override.
     */
    public void initialize() {
    }

    /**
     * Drops every per-block field but keeps the controller, which all cells share, so the cleared
     * view can be bound again; getData() returns null afterwards.
     */
    public void clearBlockData() {
        data = null;
        analyticsEvent = null;
        loginTitle = null;
        loginUrl = null;
        loginType = null;
        loginCheckToken = null;
    }
}
