/*
 * RecyclerView adapter that shows each ContestInfo in the fixed list as a WhiteMadelView chip.
 * onCreateViewHolder builds the chip in code with a 28dp height. onBindViewHolder picks the icon
 * and icon size from the item's flags. Each holder's click handler passes the tapped layout
 * position to a single consumer and then records the click with SensorsDataAutoTrackHelper.
 */
package com.velsavik.viewer.shared.graphic.view

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.resource.ContestInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class WhiteMadelAdapter(
    val dataList: List<ContestInfo>
) : RecyclerView.Adapter<WhiteMadelAdapter.WhiteMedalVh>() {

    /**
     * This is lateinit, so setClickListener must be called before any item can be tapped.
     * Otherwise the first click throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: Consumer<Int>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhiteMedalVh {
        val itemView = WhiteMadelView(parent.context)
        // The width wraps the chip's content and the height is fixed at 28dp, whatever the
        // parent's layout type is.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            28.dp
        )

        return WhiteMedalVh(itemView)
    }

    override fun onBindViewHolder(holder: WhiteMedalVh, position: Int) {
        val itemView = holder.itemView as WhiteMadelView

        val contestInfo = dataList[position]
        // A null title becomes an empty label, so the chip still shows its icon.
        val text = contestInfo.title ?: ""

        // winner is checked before excellent. An item with both flags true gets the yellow trophy
        // at 20dp. An item with neither flag gets the blue trophy at 13dp.
        when {
            contestInfo.winner -> {
                itemView.setIcon(R.drawable.ic_trophy_yellow, text)
                itemView.setImageSize(20.dp, 20.dp)
            }
            contestInfo.excellent -> {
                itemView.setIcon(R.mipmap.ic_excellent, text)
                itemView.setImageSize(20.dp, 20.dp)
            }
            else -> {
                itemView.setIcon(R.mipmap.icon_blue_trophy, text)
                itemView.setImageSize(13.dp, 13.dp)
            }
        }
    }

    override fun getItemCount() = dataList.size

    fun setClickListener(block: Consumer<Int>) {
        this.clickListener = block
    }

    inner class WhiteMedalVh(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // layoutPosition is the position the user sees at click time, which can differ
                // from the bound adapter position while the list is updating.
                clickListener.accept(layoutPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }


}
