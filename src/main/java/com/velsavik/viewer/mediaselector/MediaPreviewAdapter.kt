/*
 * Binds cursor rows to MediaPreviewItemView items and lets callers fetch the Media at a position.
 * Each Media is marked selected when its id is in selectedMediaMap. The adapter starts without a
 * cursor, and a null cursor makes binds do nothing.
 */
package com.velsavik.viewer.mediaselector

import android.database.Cursor
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velsavik.core.app.adapter.RecyclerViewCursorAdapter
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.viewer.mediaselector.view.MediaPreviewItemView

import java.util.HashMap

class MediaPreviewAdapter(
    private val selectedMediaMap: HashMap<Long, Media>?
) : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = MediaPreviewItemView(parent.context)
        // The holder adds no behaviour, and all display work is in the item view.
        return object : RecyclerView.ViewHolder(itemView) {
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, cursor: Cursor?) {
        if (cursor == null) {
            return
        }
        val itemView = holder.itemView as MediaPreviewItemView
        val media = Media.valueOf(cursor).apply {
            selected = selectedMediaMap?.containsKey(id) ?: false
        }
        itemView.bind(media, position)
    }

    /**
     * Returns null when no cursor is set or the position is outside it. Moving the shared cursor
     * leaves it at this position afterwards.
     */
    fun getMediaByPosition(position: Int): Media? {
        val temp = getCursor() ?: return null
        if (temp.moveToPosition(position)) {
            return Media.valueOf(temp).apply {
                selected = selectedMediaMap?.containsKey(id) ?: false
            }
        }
        return null
    }
}
