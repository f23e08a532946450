package com.velsavik.viewer.medal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.viewer.medal.view.MedalRiseView

/**
 * The rise chain of a medal: one MedalRiseView per level image, each but the last followed by its
 * move-to marker.
 */
class MedalRiseAdapter(private val items: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(MedalRiseView(parent.context)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as MedalRiseView).bind(items[position], position == items.size - 1)
    }

    override fun getItemCount(): Int = items.size
}
