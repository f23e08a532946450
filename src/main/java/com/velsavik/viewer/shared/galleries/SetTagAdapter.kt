/*
 * Feeds a RecyclerView with tag strings, each shown in a TextView inflated from item_set_tag. bind
 * copies the given list into the adapter's own list and redraws everything, so later changes to
 * the caller's list show only after another bind.
 */
package com.velsavik.viewer.shared.galleries

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R

/**
 * The tags of a set as chips, one TextView per tag, in the order given.
 */
class SetTagAdapter : RecyclerView.Adapter<SetTagAdapter.TagViewHolder>() {

    private val tags = mutableListOf<String>()

    fun bind(items: List<String>) {
        tags.clear()
        tags.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The cast requires the root view of item_set_tag to be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_set_tag, parent, false) as TextView)

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.tagTextView.text = tags[position]
    }

    override fun getItemCount(): Int = tags.size

    class TagViewHolder(val tagTextView: TextView) : RecyclerView.ViewHolder(tagTextView)
}
