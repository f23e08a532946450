/*
 * Holds the tribe list for the RecyclerView on top of LoadingAdapter, using one view type of
 * TribeListItemView rows. bind replaces the list, tells firstLoadEmptyDataAction whether the list
 * is empty, and resets the selection count through clearSelectCallback. bindNext appends a later
 * page. All three callbacks are lateinit, so they must be set before views are created or data is
 * bound.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.sdk.models.tribev2.TribeV2

class TribeListV1Adapter : LoadingAdapter(), BindableAdapter<TribeV2> {
    lateinit var clearSelectCallback: Consumer<Int>

    lateinit var firstLoadEmptyDataAction: (Boolean) -> Unit

    var items: MutableList<TribeV2> = arrayListOf()

    lateinit var onClickListener: Consumer<Int>

    public override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TribeListItemView(parent.context, null)
        view.consumer = onClickListener
        return TribeListItemHolder(view)
    }

    public override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TribeListItemView).bind(items[position], position)
    }

    /**
     * When the payload list is not empty, only the checked state changed, so just the icon is
     * redrawn; otherwise the full bind path runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder.itemView as TribeListItemView).setCheckImgState(items[position])
        }
    }

    public override fun getChildItemCount(): Int {
        return items.size
    }

    public override fun getChildItemViewType(position: Int): Int {
        return 0
    }

    override fun bind(data: List<TribeV2>) {
        items = data.toMutableList()
        firstLoadEmptyDataAction(items.isEmpty())
        notifyDataSetChanged()
        // After a fresh list arrives, the reported selection count is reset to zero.
        clearSelectCallback.accept(0)
    }

    override fun bindNext(data: List<TribeV2>) {
        if (data.isEmpty()) return
        // For example, with 20 items already held and 20 more arriving, the new rows are inserted
        // at positions 20 through 39.
        val start = items.size
        // A next page is appended only when a list is already present; a page that arrives while
        // items is empty is dropped.
        if (items.isNotEmpty()) {
            items.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }
    }

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}
