/*
 * A RecyclerView adapter that shows a list of hint strings, one text row each, and passes the
 * tapped string to the action callback.
 */
package com.velsavik.viewer.creatorstudio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R

class DescriptionHintAdapter(val action: (String) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The listener is set once per holder and reads adapterPosition at click time, so it
        // resolves to the row bound at that moment; taps while the position is NO_POSITION are
        // ignored.
        return object: RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_description_hint, parent, false)) {
            init {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) action.invoke(list[position])
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.text_view).text = list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    fun bind(list: ArrayList<String>) {
        this.list = list
        notifyDataSetChanged()
    }

}
