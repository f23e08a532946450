/*
 * Shows usage records in a RecyclerView with one extra footer row after them. Each record gets a
 * PhotoUsageItemCardView, and the last position gets the footer layout. bind replaces the records
 * and bindNext appends more, and each is followed by a full refresh.
 */
package com.velsavik.viewer.shared.usage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.photodetails.PhotoUsageRecord

class PhotoUsageRecordAdapter constructor(val context: Context): RecyclerView.Adapter<PhotoUsageRecordAdapter.UsageViewHolder>() {
    private var dataItems: MutableList<PhotoUsageRecord> = mutableListOf()

    /**
     * One more than the record count: with 3 records there are 4 rows and position 3 is the
     * footer, and with no records only the footer shows.
     */
    override fun getItemCount(): Int = dataItems.size + 1

    companion object {
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_FOOTER = 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position != itemCount - 1 -> {
                VIEW_TYPE_NORMAL
            }
            else -> {
                //底部footer
                VIEW_TYPE_FOOTER
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageViewHolder {
        return when(viewType) {
            VIEW_TYPE_NORMAL -> {
                UsageViewHolder(PhotoUsageItemCardView(context))
            }
            VIEW_TYPE_FOOTER -> {
                UsageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_photo_usage_footer, parent, false))
            }
            else -> {
                UsageViewHolder(View(context))
            }
        }
    }
    override fun onBindViewHolder(holder: UsageViewHolder, position: Int) {
        // Footer rows have nothing to bind; for record rows the position equals the index in
        // dataItems.
        if (getItemViewType(position) == VIEW_TYPE_NORMAL)
            (holder.itemView as PhotoUsageItemCardView).bind(dataItems[position])
    }

    class UsageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun bind(items: List<PhotoUsageRecord>) {
        /**
         * Copies the list, so later bindNext appends do not change the caller's list.
         */
        dataItems = items.toMutableList()
        notifyDataSetChanged()
    }

    fun bindNext(items: List<PhotoUsageRecord>) {
        dataItems.addAll(items.toMutableList())
        notifyDataSetChanged()
    }
}
