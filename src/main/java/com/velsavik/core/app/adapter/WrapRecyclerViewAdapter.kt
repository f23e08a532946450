/*
 * Puts fixed header views ahead of a wrapped adapter's rows and fixed footer views after them,
 * shifting every wrapped position by the header count. The observer registered at construction
 * applies the same shift to each change the wrapped adapter reports. Header and footer rows carry
 * their own index inside the view type, which is how onCreateViewHolder finds the view to hold.
 */
package com.velsavik.core.app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows header views before and footer views after the rows of a wrapped adapter. Header and
 * footer rows take view types below Int.MIN_VALUE / 2, so they never clash with the wrapped
 * adapter's own types.
 */
class WrapRecyclerViewAdapter<VH : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<VH>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerViews = mutableListOf<View>()
    private val footerViews = mutableListOf<View>()

    val headerViewCount: Int
        get() = headerViews.size

    init {
        // Registered once, so the wrapped adapter's notifications reach the RecyclerView moved
        // past the headers: with 2 headers, an insert at inner position 0 becomes an insert at
        // outer position 2.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart + headerViewCount, itemCount)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart + headerViewCount, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart + headerViewCount, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyDataSetChanged()
        })
    }

    fun addHeaderView(view: View) {
        headerViews.add(view)
        // A new header shifts every later row, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    fun addFooterView(view: View) {
        footerViews.add(view)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = headerViews.size + adapter.itemCount + footerViews.size

    override fun getItemViewType(position: Int): Int {
        val headers = headerViews.size
        val items = adapter.itemCount
        return when {
            // The header's index rides in the type: the third header (position 2) gets HEADER_TYPE
            // + 2, and onCreateViewHolder subtracts HEADER_TYPE to pick headerViews[2].
            position < headers -> HEADER_TYPE + position
            position < headers + items -> adapter.getItemViewType(position - headers)
            else -> FOOTER_TYPE + position - headers - items
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType in HEADER_TYPE until HEADER_TYPE + headerViews.size ->
                FixedViewHolder(headerViews[viewType - HEADER_TYPE])
            viewType in FOOTER_TYPE until FOOTER_TYPE + footerViews.size ->
                FixedViewHolder(footerViews[viewType - FOOTER_TYPE])
            else -> adapter.onCreateViewHolder(parent, viewType)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = position - headerViews.size
        // Header and footer holders wrap views that are already built, so only wrapped rows are
        // bound, at their inner index.
        if (holder !is FixedViewHolder && index in 0 until adapter.itemCount) {
            adapter.onBindViewHolder(holder as VH, index)
        }
    }

    private class FixedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val HEADER_TYPE = Int.MIN_VALUE
        private const val FOOTER_TYPE = Int.MIN_VALUE / 2
    }
}
