/*
 * Feeds a list widget with one extra "all" row followed by one row per album, each showing a name,
 * a media count and a cover image that Glide loads from a local file path. setData swaps the album
 * list and triggers a redraw. getView then inflates or recycles a row, and either fills the "all"
 * row itself or hands the row to ViewHolder.bindData. Row positions are shifted by one against the
 * album list, so position n maps to mAlbums[n - 1]. Recycling depends on ViewHolder storing itself
 * in the view's tag when it is created.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.imageupload.Album
import java.io.File

class AlbumsAdapter(
    val context: Context
) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var mAlbums: MutableList<Album> = ArrayList()

    /**
     * A non-empty list is kept as the caller's own object, not copied, so later changes to it show
     * up here; an empty one clears the list already held instead.
     */
    fun setData(folders: MutableList<Album>) {
        if (folders.isNotEmpty()) {
            mAlbums = folders
        } else {
            mAlbums.clear()
        }
        notifyDataSetChanged()
    }

    // The first row is the "all" entry, followed by one row per album.
    override fun getCount(): Int {
        return mAlbums.size + 1
    }

    /**
     * Position 0 has no album and returns null; position 3, for example, returns mAlbums[2].
     */
    override fun getItem(i: Int): Album? {
        return if (i == 0) null else mAlbums[i - 1]
    }

    fun getItemName(position: Int): String {
        if (position == 0) return context.getString(R.string.folder_all)
        // Falls back to an empty string when there are no albums or the album's name is null.
        return if (mAlbums.isEmpty()) "" else mAlbums[position - 1].name ?: ""
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        val holder: ViewHolder
        val convertView: View
        if (view == null) {
            convertView = inflater.inflate(R.layout.album_list_item, viewGroup, false)
            holder = ViewHolder(convertView)
        } else {
            convertView = view
            holder = view.tag as ViewHolder
        }
        if (i == 0) {
            holder.tvName.setText(R.string.folder_all)
            // Shows the summed media count of all albums followed by the unit string, e.g. 8
            // followed by the unit.
            holder.tvSize.text = String.format("%d%s", totalImageSize, context.resources.getString(R.string.photo_unit))
            // Clears any load still attached to a recycled cover view, so a stale image cannot
            // land on this row.
            Glide.with(context).clear(holder.ivCover)
            if (mAlbums.isNotEmpty()) {
                // The "all" row borrows the cover of the first album in the list.
                val album = mAlbums[0]
                if (album.cover != null && !album.cover?.path.isNullOrBlank()) {
                    val file = File(album.cover?.path)
                    Glide.with(context)
                        .load(file)
                        .override(300, 300)
                        .placeholder(R.color.pxGrey16)
                        .error(R.color.pxGrey16)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .into(holder.ivCover)
                } else {
                    holder.ivCover.setBackgroundColor(ContextCompat.getColor(context, R.color.pxGrey16))
                }
            }
        } else {
            holder.bindData(getItem(i))
        }
        return convertView
    }

    /**
     * Sums the mediaFiles sizes and counts a null list as 0, so albums holding 3, null and 5 files
     * give 8.
     */
    private val totalImageSize: Int
        get() {
            var result = 0
            if (mAlbums.isNotEmpty()) {
                for (imageFolder in mAlbums) {
                    result += imageFolder.mediaFiles?.size ?: 0
                }
            }
            return result
        }

    inner class ViewHolder constructor(view: View) {
        var ivCover: ImageView = view.findViewById(R.id.album_cover)

        var tvName: TextView = view.findViewById(R.id.album_name)

        var tvSize: TextView = view.findViewById(R.id.album_media_count)

        init {
            // getView reads this tag back when a row view is recycled, so the holder must attach
            // itself here when it is created.
            view.tag = this
        }

        fun bindData(imageFolder: Album?) {
            if (imageFolder == null) {
                return
            }
            tvName.text = imageFolder.name
            if (imageFolder.mediaFiles != null) {
                tvSize.text = imageFolder.mediaFiles?.size.toString()
            } else {
                tvSize.text = ""
            }
            if (imageFolder.cover != null && !imageFolder.cover?.path.isNullOrBlank()) {
                val file = File(imageFolder.cover?.path)
                Glide.with(context)
                    .load(file)
                    .override(300, 300)
                    .placeholder(R.color.pxGrey16)
                    .error(R.color.pxGrey16)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(ivCover)
            } else {
                // Cancels any earlier load into this recycled view before the plain background
                // color is shown.
                Glide.with(context).clear(ivCover)
                ivCover.setBackgroundColor(ContextCompat.getColor(context, R.color.pxGrey16))
            }
        }

    }

}
