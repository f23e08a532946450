/*
 * Feeds a list of Resource items to a RecyclerView, with each item drawn by a PhotoImageView, and
 * gives the Greedo size calculator an aspect ratio for each index. bind replaces the list,
 * bindNext extends it and clear empties it, and each of them then refreshes the whole list. Taps
 * on an item go to onPhotoClickListener with the item and its position.
 */
package com.ixnoto.viewer.shared.photos

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.shared.photos.PhotoImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PhotosAdapter(private val showVideoState: Boolean = false) :
    RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>(),
    GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    private var resources: MutableList<Resource> = mutableListOf()

    var onPhotoClickListener: OnPhotoClickListener? = null

    interface OnPhotoClickListener {
        fun onPhotoClick(photo: Resource, position: Int)
    }

    /**
     * Returns width divided by height for the item at index, so 1920x1080 gives about 1.78; an
     * index past the end of the list, or an item with a width or height below 1, gets a square
     * ratio of 1.0.
     */
    override fun aspectRatioForIndex(index: Int): Double {
        return if (index < resources.size) {
            val width = resources[index].width
            val height = resources[index].height
            if (width < 1 || height < 1) 1.0 else width.toDouble() / height
        } else {
            1.0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val context = parent.context
        val view = PhotoImageView(context)
        return PhotoViewHolder(view)
    }

    /**
     * The adapter's showVideoState flag is passed to every bound view along with its resource.
     */
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = resources[position]
        (holder.itemView as PhotoImageView).bind(photo, showVideoState)
    }

    // Resource type 2 is a photo group, 4 is a video
    override fun getItemViewType(position: Int): Int {
        return when (resources[position].resourceType) {
            2 -> TYPE_GROUP_PHOTO
            4 -> TYPE_VIDEO
            else -> TYPE_DEFAULT
        }
    }

    override fun getItemCount(): Int {
        return resources.size
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                // adapterPosition is NO_POSITION when the holder has no current item, and then the
                // listener is skipped; the analytics call below runs either way.
                if (position != RecyclerView.NO_POSITION) {
                    onPhotoClickListener?.onPhotoClick(resources[position], position)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

    }

    fun bind(list: MutableList<Resource>) {
        // The caller's list is stored as is, not copied, so later bindNext and clear calls change
        // that same list.
        this.resources = list
        notifyDataSetChanged()
    }

    fun bindNext(list: List<Resource>) {
        // New items go after the existing ones, so earlier positions keep their indexes.
        this.resources.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        resources.clear()
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_DEFAULT = 2
        private const val TYPE_GROUP_PHOTO = 1
        private const val TYPE_VIDEO = 3
    }

}
