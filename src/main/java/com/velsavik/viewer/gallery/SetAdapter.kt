/*
 * Feeds a RecyclerView with gallery set cards, built on LoadingAdapter's child-item hooks over a
 * mutable list of Resource. Each item's style is worked out lazily and cached on the resource
 * itself, and its viewType picks the card layout. bind replaces the list, bindNext appends a page,
 * and moveToTop, update and remove edit it in place, each followed by the matching notify call so
 * positions stay in step.
 */
package com.velsavik.viewer.gallery

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.gallery.view.SetCardView
import com.velsavik.viewer.homefeed.view.GalleryPhotosView

class SetAdapter :  LoadingAdapter(), BindableAdapter<Resource> {
    private var items = mutableListOf<Resource>()

    override fun getChildItemViewType(position: Int): Int {
        // The style is computed once and stored on the resource, so later calls and update reuse
        // it.
        if (items[position].style == null) {
            items[position].style = GalleryPhotosView.getStyle(items[position])
        }
        return items[position].style!!.viewType
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SetCardView(parent.context, GalleryPhotosView.STYLE.getViewType(viewType))
        // The three properties are copied into the card only when a click listener is set, and
        // only for cards created after they were assigned.
        onClickListener?.let {
            view.onClickListener = this@SetAdapter.onClickListener
            view.isMyProfile = this@SetAdapter.isMyProfile
            view.privacy = this@SetAdapter.privacy
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as SetCardView).bind(items[position], position)
    }

    override fun getChildItemCount(): Int {
        return items.size
    }

    var onClickListener: SetCardView.OnClickListener? = null
    var isMyProfile = false
    var privacy :Int? = null

    override fun bind(items: List<Resource>?) {
        // Null is ignored and keeps the current items, while an empty list clears them.
        if (items == null) return
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    override fun bindNext(items: List<Resource>?) {
        if (items == null) return
        // With 10 items and 5 appended, the range inserted is 10 to 14. An empty page sends no
        // notification.
        val positionStart = this.items.size
        if (items.isNotEmpty()) {
            this.items.addAll(items)
            notifyItemRangeInserted(positionStart, items.size)
        }
    }

    enum class TabType {
        PUBLIC, PRIVATE, NONE
    }

    /**
     * Example: moving position 3 removes it, reinserts it at 0 and rebinds index 1. Position must
     * be a valid index.
     */
    fun moveToTop(position: Int) {
        val removeResource = items[position]
        items.removeAt(position)
        notifyItemRemoved(position)
        items.add(0, removeResource)
        notifyItemInserted(0)
        notifyItemChanged(1)
    }

    fun update(resource: Resource) {
        for (i in items.withIndex()) {
            if (i.value.id == resource.id) {
                // The incoming resource takes the cached style and showPhotos, so the card keeps
                // its layout. Every item with a matching id is replaced.
                resource.style = i.value.style
                resource.showPhotos = i.value.showPhotos
                items[i.index] = resource
                notifyItemChanged(i.index, Any())
            }
        }
    }

    fun remove(resourceId: String) {
        for (i in items.withIndex()) {
            if (resourceId == i.value.id) {
                // Only the first match is removed, and the loop stops at once after the list has
                // shrunk.
                items.removeAt(i.index)
                notifyItemRemoved(i.index)
                break
            }
        }
    }

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}
