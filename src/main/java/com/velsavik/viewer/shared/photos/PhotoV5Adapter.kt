/*
 * Shows a list of Resource items in a RecyclerView and gives a Greedo size calculator the aspect
 * ratio of each item. bind replaces the list and bindNext appends to it, and each is followed by a
 * full notifyDataSetChanged. Each of the six view types becomes a PhotoImageView. A click hands
 * the item at the holder's current adapter position to OnPhotoClickListener.
 */
package com.velsavik.viewer.shared.photos

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator
import com.velsavik.sdk.models.resource.Resource
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PhotoV5Adapter(val context: Context, val onPhotoClickListener: OnPhotoClickListener) :
    RecyclerView.Adapter<PhotoV5Adapter.PhotoViewHolder>(), GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    /**
     * Keeps the list reference that was passed to bind, not a copy, so bindNext appends into the
     * caller's own list.
     */
    private var dataItems: MutableList<Resource> = arrayListOf()

    companion object {
        private const val VIEW_TYPE_PHOTO = 0
        private const val VIEW_TYPE_GRAPHIC = 1
        private const val VIEW_TYPE_GROUP_PHOTO = 2
        private const val VIEW_TYPE_SET = 3
        private const val VIEW_TYPE_VIDEO = 4
        private const val VIEW_TYPE_EDITOR = 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val photoViewHolder = when (viewType) {
            VIEW_TYPE_PHOTO, VIEW_TYPE_VIDEO, VIEW_TYPE_EDITOR, VIEW_TYPE_GRAPHIC, VIEW_TYPE_GROUP_PHOTO, VIEW_TYPE_SET -> {
                PhotoImageView(context)
            }
            else -> {
                View(context)
            }
        }
        val viewHolder = PhotoViewHolder(photoViewHolder)
        photoViewHolder.setOnClickListener {
            // A negative adapter position means the holder is no longer tied to an item. The click
            // is still tracked, but no callback runs and dataItems is never indexed.
            if (viewHolder.adapterPosition < 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            onPhotoClickListener.onClick(dataItems[viewHolder.adapterPosition], viewHolder.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        (holder.itemView as? PhotoImageView)?.bind(
            dataItems[position],
            true
        )
    }

    override fun getItemCount(): Int = dataItems.size

    override fun getItemViewType(position: Int): Int {
        // A sourceType of recommend takes precedence over resourceType. For example, a recommended
        // item with resourceType 4 gets VIEW_TYPE_EDITOR, not VIEW_TYPE_VIDEO.
        dataItems[position]?.let {
            if (it.sourceType == "recommend") {
                return VIEW_TYPE_EDITOR
            }
        }

        return when (dataItems[position]?.resourceType) {
            3 -> VIEW_TYPE_GRAPHIC
            2 -> VIEW_TYPE_GROUP_PHOTO
            // Resource types 1 and 10 both map to the set view type, and any unlisted type falls
            // back to VIEW_TYPE_PHOTO.
            1, 10 -> VIEW_TYPE_SET
            4 -> VIEW_TYPE_VIDEO
            else -> VIEW_TYPE_PHOTO
        }
    }

    fun bind(items: MutableList<Resource>) {
        dataItems = items
        notifyDataSetChanged()
    }

    fun bindNext(items: List<Resource>) {
        dataItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun aspectRatioForIndex(index: Int): Double {
        // Returns width over height, so a 1200 by 800 item gives 1.5. An index past the end, or a
        // width or height below 1, gives a square 1.0, which also avoids dividing by zero.
        return if (index < dataItems.size && dataItems[index]?.let { it.width >= 1 && it.height >= 1 } == true) {
            (dataItems[index].width.toDouble()) / (dataItems[index].height.toDouble())
        } else {
            1.0
        }
    }

    /**
     * Scans the list in order and returns the first index whose id equals resourceId, or -1 when
     * the list is empty or nothing matches.
     */
    fun getResourceCurrentPosition(resourceId: String?): Int {
        val size = dataItems.size
        if (size > 0) {
            for (i in 0 until size) {
                dataItems[i]?.let {
                    if (it.id == resourceId) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnPhotoClickListener {
        fun onClick(resource: Resource, position: Int)
    }

}
