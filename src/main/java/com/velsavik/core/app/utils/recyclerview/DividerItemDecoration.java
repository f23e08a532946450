package com.velsavik.core.app.utils.recyclerview;

import android.content.Context;

/**
 * The list divider of the RecyclerView library, under this package's name.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
