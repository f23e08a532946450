/*
 * Adds only the two standard constructors to PullBackLayout; all pull-back behaviour comes from
 * the library.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import ooo.oxo.library.widget.PullBackLayout;

/**
 * The pull-down-to-close layout of the photo viewers.
 */
public class PxPullBackLayout extends PullBackLayout {

    public PxPullBackLayout(Context context) {
        super(context);
    }

    public PxPullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
