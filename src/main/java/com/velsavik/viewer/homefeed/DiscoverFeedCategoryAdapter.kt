/*
 * Renders DiscoverFeedCategory entries as text chips in a RecyclerView. Each chip is styled by its
 * selected flag and given a leading icon chosen from its tabType. Taps report the adapter position
 * to the action callback. getPositionFromHotType maps a hot type id back to the row that
 * represents it.
 */
package com.velsavik.viewer.homefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.velsavik.sdk.models.index.HotRes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * data is a public var, and replacing it does not notify the adapter, so the caller must do that.
 */
class DiscoverFeedCategoryAdapter(var data: List<DiscoverFeedCategory>, private val action: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_discover_feed_category, parent, false)
        ) {}.apply {
            // Set once per holder. bindingAdapterPosition is read at click time, so a recycled
            // holder reports its current row; it can be NO_POSITION while an update is pending.
            itemView.setOnClickListener {
                action.invoke(this@apply.bindingAdapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.text_view_category).text = item.name
        // Both branches set background, boldness and colour because holders are reused, and a
        // recycled chip would otherwise keep its previous styling.
        if (item.selected) {
            holder.itemView.findViewById<TextView>(R.id.text_view_category)
                .setBackgroundResource(R.drawable.bg_radius999_blue12)
            holder.itemView.findViewById<TextView>(R.id.text_view_category).paint.isFakeBoldText = true
            holder.itemView.findViewById<TextView>(R.id.text_view_category)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pxBlue))
        } else {
            holder.itemView.findViewById<TextView>(R.id.text_view_category).setBackgroundResource(0)
            holder.itemView.findViewById<TextView>(R.id.text_view_category).paint.isFakeBoldText = false
            holder.itemView.findViewById<TextView>(R.id.text_view_category)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pxVeryDarkGrey))
        }

        // An unlisted tabType keeps the grey dot; for "hotRes" only the two listed ids get the
        // yellow dot.
        var iconRes: Int = R.mipmap.icon_tab_grey_dot
        when (item.tabType) {
            "hotRes" -> {
                iconRes = if (item.id == "hangpai" || item.id == "heibai") {
                    R.mipmap.icon_tab_yellow_dot
                } else {
                    R.mipmap.icon_tab_grey_dot
                }
            }
            "set" -> iconRes = R.mipmap.icon_tab_blue_dot
            "hot" -> iconRes = R.mipmap.icon_tab_hot
            "fresh" -> iconRes = R.mipmap.icon_tab_blue_dot
            "video" -> iconRes = R.mipmap.icon_tab_blue_dot
            "recommend" -> iconRes = R.mipmap.icon_tab_editor_recommend
            "graphic" -> iconRes = R.mipmap.icon_tab_blue_dot
        }

        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's intrinsic size; a null drawable leaves the chip without an icon.
        holder.itemView.findViewById<TextView>(R.id.text_view_category)
            .setCompoundDrawables(ContextCompat.getDrawable(holder.itemView.context, iconRes)?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }, null, null, null)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The NEW, WEEK, MONTH and HALF_YEAR ids map to the first "hot" row; any other id must equal
     * the id of a "hotRes" row. The first match wins and -1 means no match. For example, the WEEK
     * id with rows [hotRes, hot] returns 1.
     */
    fun getPositionFromHotType(hotType: String): Int {
        data.forEachIndexed { index, discoverFeedCategory ->
            if ((hotType == HotRes.NEW.id || hotType == HotRes.WEEK.id || hotType == HotRes.MONTH.id || hotType == HotRes.HALF_YEAR.id)
                && discoverFeedCategory.tabType == "hot"
            ) {
                return index
            }
            if (discoverFeedCategory.tabType == "hotRes" && hotType == discoverFeedCategory.id) {
                return index
            }
        }
        return -1
    }

}
