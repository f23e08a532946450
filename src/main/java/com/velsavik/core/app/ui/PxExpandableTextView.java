package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import at.blogc.android.views.ExpandableTextView;

/**
 * A text view that expands to its full text and collapses back to its line limit.
 */
public class PxExpandableTextView extends ExpandableTextView {

    public PxExpandableTextView(Context context) {
        super(context);
    }

    public PxExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PxExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
