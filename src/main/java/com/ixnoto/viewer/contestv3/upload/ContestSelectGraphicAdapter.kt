/*
 * Shows a list of Resource items as selectable cards in a RecyclerView and tracks which ones the
 * user has checked. Every card it creates shares one listener, which adds or removes the resource
 * id in the selected-id list as its checkbox changes, so the selection is kept in the adapter
 * rather than in the recycled views. The item list is replaced by bind, extended by bindNext or
 * emptied by clear, and each of these is followed by a full refresh.
 */
package com.ixnoto.viewer.contestv3.upload

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.contestv3.view.ContestSelectGraphicCardView
import com.velsavik.sdk.models.resource.Resource

class ContestSelectGraphicAdapter(val context: Context)
    : RecyclerView.Adapter<ContestSelectGraphicAdapter.GraphicViewHolder>() {

    private var resources: MutableList<Resource> = arrayListOf()
    private var selectIds: MutableList<String> = arrayListOf()

    private val listener = object : ContestSelectGraphicCardView.SelectGraphicListener {
        override fun onChecked(resource: Resource, isChecked: Boolean) {
            // Both directions are checked, so a repeated event with the same state adds no
            // duplicate id and removes nothing.
            if (selectIds.contains(resource.id) && !isChecked) {
                selectIds.remove(resource.id)
            } else if (!selectIds.contains(resource.id) && isChecked) {
                selectIds.add(resource.id)
            }
        }

    }

    fun getResources(): MutableList<Resource> {
        return resources
    }

    fun setResources(resources: MutableList<Resource>) {
        this.resources = resources
    }

    fun getSelectIds(): MutableList<String> {
        return selectIds
    }

    /**
     * Stores the caller's list reference itself, so later checks edit the caller's list directly.
     */
    fun setSelectIds(selectIds: MutableList<String>) {
        this.selectIds = selectIds
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GraphicViewHolder {
        val cardView = ContestSelectGraphicCardView(context, listener)
        return GraphicViewHolder(cardView)
    }

    override fun onBindViewHolder(holder: GraphicViewHolder, position: Int) {
        (holder.itemView as? ContestSelectGraphicCardView)?.bind(resources[position])
    }

    override fun getItemCount(): Int = resources.size

    fun bind(list: List<Resource>) {
        this.resources = list.toMutableList()
        notifyDataSetChanged()
    }

    fun bindNext(list: List<Resource>) {
        this.resources.addAll(list.toMutableList())
        notifyDataSetChanged()
    }

    fun clear() {
        this.resources.clear()
        notifyDataSetChanged()
    }

    class GraphicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
