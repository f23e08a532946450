/*
 * Shows Resource items as BigPhotoCardView children of a LoadingAdapter, with the child count
 * capped by maxCount. bind replaces the contents, bindNext appends a page and announces only the
 * inserted range, and clear empties the list. A tapped card reports its adapter position to
 * `action`.
 */
package com.velsavik.viewer.medal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.medal.view.BigPhotoCardView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.min

class MedalDetailAdapter(
    val action: (Int) -> Unit
) : LoadingAdapter(), BindableAdapter<Resource> {

    companion object {
        private const val VIEW_TYPE_WORK = 1
    }

    var items: MutableList<Resource> = arrayListOf()

    /**
     * For example, maxCount 4 with ten items shows four children.
     */
    var maxCount = Int.MAX_VALUE

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(BigPhotoCardView(parent.context)) {
            init {
                // The click listener is attached only if the adapter already had items when this
                // holder was created, so a holder made while the adapter is empty gets no
                // listener.
                if (itemCount > 0) {
                    itemView.setOnClickListener {
                        action.invoke(adapterPosition)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
        }
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as BigPhotoCardView).bind(items[position])
    }

    override fun getChildItemCount(): Int {
        return min(maxCount, items.size)
    }

    /**
     * Null data is treated as an empty list.
     */
    override fun bind(data: List<Resource>?) {
        this.items.clear()
        this.items.addAll(data.orEmpty())
        notifyDataSetChanged()
    }

    override fun bindNext(data: List<Resource>?) {
        // Read before appending so the announced range starts after the old last item, e.g. five
        // items plus three new gives an insertion at 5 of count 3.
        val startPosition = this.items.size
        this.items.addAll(data.orEmpty())
        notifyItemRangeInserted(startPosition, data.orEmpty().size)
    }

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Every child uses this single view type.
     */
    override fun getChildItemViewType(position: Int): Int {
        return VIEW_TYPE_WORK
    }

}
