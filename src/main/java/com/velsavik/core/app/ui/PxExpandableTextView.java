package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import at.blogc.android.views.ExpandableTextView;

/**
 * A text view that expands to its full text and collapses back to its line limit.
 */
public class PxExpandableTextView extends ExpandableTextView {

    /**
     * The line limit set by expand(int), or -1 while the view is not expanded that way.
     */
    private int expandedMaxLines = -1;
    private int collapsedMaxLines;

    public PxExpandableTextView(Context context) {
        super(context);
    }

    public PxExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PxExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expands to at most maxLines lines at once (expand() animates to the whole text); collapse()
     * returns to the line limit the view had before. Returns false if the view is already expanded.
     */
    public boolean expand(int maxLines) {
        if (isExpanded() || expandedMaxLines >= 0) {
            return false;
        }
        collapsedMaxLines = getMaxLines();
        expandedMaxLines = maxLines;
        setMaxLines(maxLines);
        return true;
    }

    @Override
    public boolean collapse() {
        if (expandedMaxLines >= 0) {
            expandedMaxLines = -1;
            setMaxLines(collapsedMaxLines);
            return true;
        }
        return super.collapse();
    }
}
