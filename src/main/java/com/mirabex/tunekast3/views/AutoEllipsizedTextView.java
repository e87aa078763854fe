/*
 * Makes a TextView stay on one line and end overflowing text with an ellipsis.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that ends text too long for it with an ellipsis.
 */
public class AutoEllipsizedTextView extends TextView {
    /**
     * Only the context-and-attributes constructor exists, the one layout inflation calls, so the
     * view has to come from XML.
     */
    public AutoEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
