/*
 * Shows TribeV2 items in a RecyclerView, each row a TribeRankItemCardView that shares the single
 * click listener passed in. bind swaps in a whole new list and redraws everything, while
 * updateVerifying changes one item's join state in place and redraws only that row.
 */
package com.velsavik.viewer.tribev2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.viewer.tribev2.view.TribeRankItemCardView

class TribeRankListAdapter(
    val context: Context,
    val listener: TribeRankItemCardView.OnTribeClickListener
) :
    RecyclerView.Adapter<TribeRankListAdapter.TribeRankViewHolder>() {

    private var dataItems: List<TribeV2> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TribeRankViewHolder {
        val view = TribeRankItemCardView(context)
        view.tribeClickListener = listener
        return TribeRankViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataItems.size
    }

    override fun onBindViewHolder(holder: TribeRankViewHolder, position: Int) {
        val view = holder.itemView as? TribeRankItemCardView
        view?.bind(dataItems[position], position, true)
    }

    fun bind(data: List<TribeV2>) {
        // The caller's list reference is kept as is, not copied.
        this.dataItems = data
        notifyDataSetChanged()
    }

    fun updateVerifying(position: Int) {
        // An out-of-range position leaves the data untouched, but notifyItemChanged still runs.
        if (position < dataItems.size) {
            // The item is mutated in place, so the next bind of that row shows the new join state.
            dataItems[position].setJoinState("VERIFING")
        }
        notifyItemChanged(position)
    }

    inner class TribeRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
