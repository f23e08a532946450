/*
 * Shows one list row per album row of a cursor. newView inflates the row layout once and caches
 * its three views in a ViewHolder on the view's tag. bindView, called on each reuse, reads an
 * Album from the cursor's current row and fills those cached views, so every view it binds must
 * have come from newView.
 */
package com.velsavik.viewer.mediaselector

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.ImageView
import android.widget.TextView

import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.mediaselector.Album

class AlbumsAdapter(context: Context?, c: Cursor?) :
    CursorAdapter(context, c, false) {

    data class ViewHolder(
        val nameTextView: TextView,
        val countTextView: TextView,
        val coverImageView: ImageView,
    )

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false)
        val nameTextView = itemView.findViewById<TextView>(R.id.name_text_view)
        val countTextView = itemView.findViewById<TextView>(R.id.count_text_view)
        val coverImageView = itemView.findViewById<ImageView>(R.id.cover_image_view)
        val holder = ViewHolder(nameTextView, countTextView, coverImageView)
        itemView.tag = holder
        return itemView
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val album = Album.valueOf(cursor)
        val holder = view.tag as ViewHolder
        holder.nameTextView.text = album.displayName
        // The count is wrapped in full-width parentheses, so 12 shows as "（12）".
        holder.countTextView.text = "（${album.count}）"
        PxImageLoader.sharedInstance.load(
            album.coverUri,
            holder.coverImageView,
            100.dp,
            100.dp,
            R.color.pxGrey16
        )
    }
}
