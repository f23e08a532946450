/*
 * Feeds a RecyclerView with a mixed For You list in which each entry shows as either a photo card
 * or a photographer card. The entry's non-null payload picks the view type, the view type picks
 * which card is created, and binding reads the same payload back by position. The items list is
 * shared state: bind replaces it, bindNext appends to it, and updatePhoto and removeItem edit it
 * in place, each followed by the matching notify call.
 */
package com.velsavik.viewer.homefeed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.models.feed.ForYou
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.homefeed.view.FeedPhotoCardViewV2
import com.velsavik.viewer.shared.people.view.PhotographerCardViewV2

class ForYouAdapter : LoadingAdapter(), BindableAdapter<ForYou> {

    /**
     * Each listener is copied into a card only when its holder is created, so it must be set
     * before the first holder is made; later changes don't reach existing cards.
     */
    var photoListener: FeedPhotoCardViewV2.PhotoListener? = null
    var photographerListener: PhotographerCardViewV2.PhotographerListener? = null

    private var items: MutableList<ForYou> = mutableListOf()

    companion object {
        private const val INVALID_ITEM_TYPE = -1
        const val PHOTO_VIEW_TYPE = 1
        private const val PHOTOGRAPHER_VIEW_TYPE = 2

    }

    /**
     * A photo payload wins when both are set; an entry with neither gets INVALID_ITEM_TYPE, which
     * onCreateChildViewHolder rejects by throwing.
     */
    override fun getChildItemViewType(position: Int): Int {
        val forYou = items[position]
        return when {
            forYou.photo != null -> PHOTO_VIEW_TYPE
            forYou.people != null -> PHOTOGRAPHER_VIEW_TYPE
            else -> INVALID_ITEM_TYPE
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            PHOTO_VIEW_TYPE -> {
                FeedPhotoCardViewV2(parent.context).apply {
                    listener = photoListener
                    page = Tracking.Page.FOR_YOU
                }
            }
            PHOTOGRAPHER_VIEW_TYPE -> {
                PhotographerCardViewV2(parent.context).apply {
                    listener = photographerListener
                }
            }
            else -> throw RuntimeException("Invalid viewType in ForYouAdapter.onCreateViewHolder")
        }
        return BindableViewHolder(view)
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            PHOTO_VIEW_TYPE -> {
                val data = items[position].photo
                // An entry whose payload is null binds nothing.
                data?.let {
                    (holder.itemView as? FeedPhotoCardViewV2)?.bind(it, position, FeedViewModel.FeedType.DISCOVER_FEED)
                }
            }
            PHOTOGRAPHER_VIEW_TYPE -> {
                val data = items[position].people
                data?.let {
                    (holder.itemView as? PhotographerCardViewV2)?.bind(it)
                }
            }
        }
    }

    override fun getChildItemCount(): Int = items.size

    fun getData() = items

    /**
     * pop up onboarding topic on for you feed
     */
    fun getOnBoardingPopUpFlag(): Boolean {
        // Reads the flag from the last entry only, so after bindNext it comes from the newest
        // appended page; an empty list gives false.
        return if (items.isEmpty()) false else items.last().onBoardingPopUpFlag
    }

    override fun bind(data: List<ForYou>?) {
        // Null data leaves the current items untouched; otherwise the list is copied, so later
        // appends don't change the caller's list.
        val feedList = data ?: return
        items = feedList.toMutableList()
        notifyDataSetChanged()
    }

    override fun bindNext(data: List<ForYou>?) {
        if (data.isNullOrEmpty()) return
        val curSize = items.size
        val feeds = data
        // A page is appended only after bind has filled the list; on an empty list it is dropped.
        if (items.isEmpty()) return
        items.addAll(feeds)
        // For example, 10 items plus a page of 5 inserts positions 10 through 14.
        notifyItemRangeInserted(curSize, feeds.size)
    }

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun updatePhoto(resource: Resource) {
        // Every PHOTO entry with a matching id gets the new resource and is redrawn, not just the
        // first.
        items.forEachIndexed { index, forYou ->
            if (forYou.forYouFeedTypeEnum == ForYouFeedTypeEnum.PHOTO && forYou.id == resource.id) {
                forYou.photo = resource
                notifyItemChanged(index)
            }
        }
    }

    fun removeItem(id: String) {
        val position = currentPosition(id)
        val size = items.size
        if (position == -1 || size <= position) return
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the entries from the removed spot onward, because photo cards receive their
        // position when they are bound.
        notifyItemRangeChanged(position, size - position)
    }


    // Index of the item with the given id, or -1 if absent
    fun currentPosition(id: String): Int {
        // Returns the first match, so duplicate ids resolve to the earliest entry.
        var position = -1
        for ((index, resource) in items.withIndex()) {
            if (id == resource.id) {
                position = index
                return position
            }
        }
        return position
    }


    inner class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
