package com.velsavik.viewer.homefeed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.sdk.kotlinextend.getDp

/**
 * Spaces the rows of the photographer ranking: 12dp above the first row and under every row.
 */
class ExcellentPersonRankItemDecor : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 12.getDp()
        }
        outRect.bottom = 12.getDp()
    }
}
