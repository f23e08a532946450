package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover of a work in the "my works" grid.
 */
public class CoverImageView extends AspectRatioImageView {

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
