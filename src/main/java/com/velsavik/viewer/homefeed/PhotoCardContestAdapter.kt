/*
 * Shows a list of contest titles as clickable tags, where each row's root is a TextView, and
 * forwards tag clicks to up to two optional listeners.
 */
package com.velsavik.viewer.homefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.viewer.homefeed.view.FeedPhotoCardViewV2

class PhotoCardContestAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the contests; bind replaces it as a whole, so callers can reuse or
     * change their list afterwards.
     */
    private val items: MutableList<ContestInfo> = mutableListOf()

    var listener: FeedPhotoCardViewV2.PhotoListener? = null

    var onFeedListener: OnFeedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feed_photo_contest, parent, false)
        ) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        view.text = items[position].title
        // The contest-tag callback fires only when onFeedListener is also an OnFeedExtendListener.
        // The PhotoListener then gets the clicked view and contest. A null listener is skipped.
        holder.itemView.setOnClickListener {
            ((onFeedListener as? OnFeedExtendListener)?.onContestTagClick(items[position]))
            listener?.onContestClick(it, items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    fun bind(items: List<ContestInfo>) {
        this.items.clear()
        this.items.addAll(items)
        // A full refresh, because no per-item diff is computed.
        notifyDataSetChanged()
    }

}
