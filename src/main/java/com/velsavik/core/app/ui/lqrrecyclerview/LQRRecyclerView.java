package com.velsavik.core.app.ui.lqrrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a chat screen: a vertical list from the start (its screen sets no layout manager),
 * and moveToPosition jumps to a row, such as the newest message after a send or a page load.
 */
public class LQRRecyclerView extends RecyclerView {

    public LQRRecyclerView(Context context) {
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void moveToPosition(int position) {
        scrollToPosition(position);
    }
}
