/*
 * Shows a list of People in a RecyclerView, one ExcellentPersonItemView per row, filled with the
 * item, its position, the adapter's type and the shared click listener. bind replaces the whole
 * list, bindNext appends a page, and clear empties it; each notifies the RecyclerView. A
 * caller-set selectPosition links attach and detach of that one row to optional callbacks, and
 * payload rebinds refresh only the follow state or the selection background.
 */
package com.velsavik.viewer.homefeed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.sdk.models.people.People

class ExcellentPersonRankAdapter(val type: Int) : LoadingAdapter(),
    BindableAdapter<People> {
    var items: MutableList<People> = mutableListOf()
    /**
     * Must be set through setItemClickListener before the first row binds, since reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ExcellentPersonItemView.ClickListener
    // -1 when no item is selected
    var selectPosition: Int = -1
    private var detachListener: Runnable? = null
    private var attachListener: Runnable? = null
    fun setItemClickListener(listener: ExcellentPersonItemView.ClickListener) {
        this.clickListener = listener
    }

    fun setDetachListener(runnable: Runnable) {
        detachListener = runnable
    }

    fun setAttachListener(runnable: Runnable) {
        attachListener = runnable
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            ExcellentPersonItemView(
                parent.context
            )
        ) {}
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ExcellentPersonItemView).bind(
            items[position],
            position,
            type,
            clickListener
        )
    }

    override fun getChildItemCount(): Int = items.size

    override fun getChildItemViewType(position: Int): Int = 0

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun bind(data: List<People>?) {
        if (data == null) return
        // Copies into a new mutable list, so later bindNext appends do not write into the caller's
        // list.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    override fun bindNext(data: List<People>?) {
        if (data == null) return
        if (data.isEmpty()) {
            return
        }
        // The old size is the first new index: with 5 items and 3 new ones, rows 5 to 7 are
        // reported as inserted.
        val initPosition = items.size
        if (items.isNotEmpty()) {
            items.addAll(data)
            notifyItemRangeInserted(initPosition, data.size)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Only the row at selectPosition matters; its model is marked unselected when it leaves
        // the window, but selectPosition itself keeps its value.
        if (selectPosition != -1 && holder.layoutPosition == selectPosition) {
            items[selectPosition].isSelected = false
            detachListener?.run()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (selectPosition != -1 && holder.layoutPosition == selectPosition) {
            attachListener?.run()
        }
    }

    companion object {
        const val TYPE_RECOMMEND: Int = 0

        const val TYPE_RANK: Int = 1

        const val PAYLOAD_UPDATE_FOLLOW: Int = 1

        const val PAYLOAD_UPDATE_BACKGROUND: Int = 2
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the row gets a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Partial update: only the first payload is considered
            if (payloads[0] == PAYLOAD_UPDATE_FOLLOW) {
                (holder.itemView as ExcellentPersonItemView).updateFollow(items[position])
            } else if (payloads[0] == PAYLOAD_UPDATE_BACKGROUND) {
                (holder.itemView as ExcellentPersonItemView).setSelectBg()
            }
        }
    }
}
