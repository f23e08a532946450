/*
 * Binds media rows from a cursor into MediaItemView cells of a RecyclerView and reports taps to a
 * MediaAdapterListener. The adapter starts with no cursor. Each bind builds a fresh Media from the
 * current row and marks it selected when its id is a key of selectedMediaMap. Checkbox taps come
 * from the item view's callback, while whole-item taps read the cursor again at the holder's
 * current position.
 */
package com.velsavik.viewer.mediaselector

import android.database.Cursor
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velsavik.core.app.adapter.RecyclerViewCursorAdapter
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.viewer.mediaselector.view.MediaItemView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.HashMap

class MediaAdapter(
    private val thumbnailWidth: Int,
    private val selectedMediaMap: HashMap<Long, Media>?
) : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null) {

    /**
     * If this is left null, taps are still tracked but reach no handler.
     */
    var mediaAdapterListener: MediaAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = MediaItemView(parent.context, thumbnailWidth) { media, position ->
            mediaAdapterListener?.onClickCheckBox(media, position)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, cursor: Cursor?) {
        if (cursor == null) {
            return
        }
        val itemView = holder.itemView as MediaItemView
        val media = Media.valueOf(cursor).apply {
            // A null map means nothing shows as selected.
            selected = selectedMediaMap?.containsKey(id) ?: false
        }
        itemView.bind(media, position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { view ->
                val cursor = this@MediaAdapter.getCursor()
                if (cursor == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
                // This fails when adapterPosition is NO_POSITION or past the cursor's end, so the
                // listener is skipped for stale taps. The click is still tracked below.
                if (cursor.moveToPosition(adapterPosition)) {
                    val media = Media.valueOf(cursor)
                    mediaAdapterListener?.onClickItem(media, adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    interface MediaAdapterListener {
        fun onClickItem(media: Media, position: Int)

        fun onClickCheckBox(media: Media, position: Int)
    }

}
