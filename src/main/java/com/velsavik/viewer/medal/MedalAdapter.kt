/*
 * Shows a list of Medal items in a RecyclerView, one MedalCardView per item, each built with the
 * adapter's `other` flag and click listener. Callers swap in a whole list through bind, which
 * redraws every row. A change notification sent with a payload re-applies only the worn state on
 * an existing card.
 */
package com.velsavik.viewer.medal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.viewer.medal.view.MedalCardView

class MedalAdapter(private val other: Boolean, private val onClickListener: MedalCardView.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Medal> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(MedalCardView(parent.context, other, onClickListener)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardView = (holder.itemView as MedalCardView)
        cardView.bind(items[position], position)
    }

    /**
     * Any non-empty payload, whatever it contains, only updates the worn state; an empty payload
     * falls back to a full bind of the medal and its position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val cardView = (holder.itemView as MedalCardView)
            cardView.bind(items[position].worn)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Counts by a linear scan, e.g. three medals with two worn returns 2.
     */
    fun getWornMedalCount(): Int {
        var count = 0
        items.forEach {
            if (it.worn) count++
        }
        return count
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    fun bind(items: List<Medal>) {
        this.items = items
        notifyDataSetChanged()
    }

}
