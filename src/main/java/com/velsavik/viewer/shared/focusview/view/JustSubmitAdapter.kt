/*
 * Lists ContestInfo titles as text-only IconWithTextLayoutV2 cells, with a null title shown as an
 * empty string. Each tap reports the cell's laid-out position to the Consumer given to
 * setClickListener, which must be set before the first tap because the field is lateinit.
 */
package com.velsavik.viewer.shared.focusview.view

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.viewer.contest.IconWithTextLayoutV2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JustSubmitAdapter(val dataList: List<ContestInfo>) :
    RecyclerView.Adapter<JustSubmitAdapter.JustSubmitVh>() {
    /**
     * Stays unset until setClickListener runs.
     */
    private lateinit var clickListener: Consumer<Int>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JustSubmitVh {
        return JustSubmitVh(
            IconWithTextLayoutV2(parent.context)
        )
    }

    override fun onBindViewHolder(holder: JustSubmitVh, position: Int) {
        (holder.itemView as IconWithTextLayoutV2).run {
            // A null title binds as empty text, so a recycled cell never keeps its previous title.
            setText(dataList[position].title ?: "")
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class JustSubmitVh(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            clickListener.accept(layoutPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun setClickListener(block: Consumer<Int>) {
        clickListener = block
    }
}
