package com.velsavik.viewer.uploadv2.uploadcontribute

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.utils.MeasUtils

/**
 * Spacing of the tribe list on the contribute page: every row but the last is kept 8dp apart
 * from the next.
 */
class UploadContributeItemDecor : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = MeasUtils.dpToPx(8f)
        }
    }
}
