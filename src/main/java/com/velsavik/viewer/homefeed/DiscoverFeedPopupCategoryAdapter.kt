/*
 * Shows discover categories as chips in a RecyclerView, styling each from its enable and selected
 * flags and choosing a leading icon from its tabType. A click passes the item's position to the
 * action callback, but only when that item is enabled. The data list is shared and changed in
 * place: move reorders one item and setEnable sets every item's enable flag and rebinds all rows.
 */
package com.velsavik.viewer.homefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.item_discover_feed_popup_category.view.*

class DiscoverFeedPopupCategoryAdapter(
        var data: MutableList<DiscoverFeedCategory>,
        private val action: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.item_discover_feed_popup_category, parent, false)
        return object : RecyclerView.ViewHolder(rootView) {}.apply {
            itemView.setOnClickListener {
                val position = adapterPosition
                // The position is read when the click happens, not when the holder is made,
                // because holders are reused and items move; NO_POSITION shows up while the holder
                // is pending layout or removed.
                if (position != RecyclerView.NO_POSITION && data[position].enable) action(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.text_view_category.text = item.name
        // Enabled and selected is blue, enabled and unselected is dark grey, and disabled is light
        // grey whatever the selection. Bold text still follows selected even when the item is
        // disabled.
        if (item.enable) {
            if (item.selected) {
                holder.itemView.container_frame_layout.setBackgroundResource(R.drawable.bg_radius999_blue12)
                holder.itemView.text_view_category.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pxBlue))
            } else {
                holder.itemView.container_frame_layout.setBackgroundResource(R.drawable.bg_radius999_grey9)
                holder.itemView.text_view_category.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pxVeryDarkGrey))
            }
        } else {
            holder.itemView.container_frame_layout.setBackgroundResource(R.drawable.bg_radius999_grey9)
            holder.itemView.text_view_category.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pxGrey24))
        }
        holder.itemView.text_view_category.paint.isFakeBoldText = item.selected
        // The grey dot is the default. For "hotRes" only two specific ids get the yellow dot and
        // the rest keep grey; "recommend" and "hot" switch to grey variants when disabled.
        var iconId = R.mipmap.icon_tab_grey_dot
        when (item.tabType) {
            "recommend" ->
                iconId =
                        if (item.enable) R.mipmap.icon_tab_editor_recommend else R.mipmap.icon_tab_editor_recommend_grey
            "hot" ->
                iconId = if (item.enable) R.mipmap.icon_tab_hot else R.mipmap.icon_tab_hot_grey
            "hotRes" -> if (item.id == "hangpai" || item.id == "heibai") iconId =
                R.mipmap.icon_tab_yellow_dot
            "video" -> iconId = R.mipmap.icon_tab_blue_dot
            "graphic" -> iconId = R.mipmap.icon_tab_blue_dot
            "set" -> iconId = R.mipmap.icon_tab_blue_dot
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // natural size. A missing drawable leaves the text without an icon.
        holder.itemView.text_view_category.setCompoundDrawables(
                ContextCompat.getDrawable(holder.itemView.context, iconId)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                },
                null, null, null
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Removing first shifts later indexes, then the item is inserted at toPos in the shortened
    // list: moving 0 to 2 in [A, B, C] gives [B, C, A]. Both positions must be valid indexes.
    fun move(fromPos: Int, toPos: Int) {
        val fromData = data[fromPos]
        data.removeAt(fromPos)
        data.add(toPos, fromData)
        notifyItemMoved(fromPos, toPos)
    }

    // Changes the category objects themselves, so anything else holding them sees the new flag.
    fun setEnable(enable: Boolean) {
        data.forEach {
            it.enable = enable
        }
        notifyDataSetChanged()
    }
}
