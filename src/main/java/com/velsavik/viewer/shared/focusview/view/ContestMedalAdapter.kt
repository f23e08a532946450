/*
 * Shows each ContestInfo as an IconWithTextLayout cell: a yellow trophy for a winner, the
 * excellent icon for an excellent entry, and an invisible cell otherwise. The host passes a
 * Consumer through setClickListener, and each tap hands the tapped cell's position to it, so that
 * call has to come before the first tap.
 */
package com.velsavik.viewer.shared.focusview.view

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.viewer.contest.IconWithTextLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ContestMedalAdapter(val dataList: List<ContestInfo>) :
    RecyclerView.Adapter<ContestMedalAdapter.ContestMedalVh>() {
    /**
     * Stays unset until setClickListener runs; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: Consumer<Int>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContestMedalVh {
        return ContestMedalVh(IconWithTextLayout(parent.context))
    }

    override fun onBindViewHolder(holder: ContestMedalVh, position: Int) {
        val contestInfoItem = dataList[position]
        (holder.itemView as IconWithTextLayout).run {
            // INVISIBLE rather than GONE keeps the cell's space, so an item that is neither winner
            // nor excellent leaves a gap in the row instead of collapsing. When both flags are
            // set, winner is checked first and the trophy is shown.
            visibility = if (contestInfoItem.winner || contestInfoItem.excellent) View.VISIBLE else View.INVISIBLE
            if (contestInfoItem.winner) {
                setIcon(
                    R.drawable.ic_trophy_yellow,
                    contestInfoItem.title ?: ""
                )
            } else if (contestInfoItem.excellent) {
                setIcon(
                    R.mipmap.ic_excellent,
                    contestInfoItem.title ?: ""
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    inner class ContestMedalVh(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Reports the position as currently laid out; the lateinit listener must already be
            // set or this throws.
            clickListener.accept(layoutPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    fun setClickListener(block: Consumer<Int>) {
        clickListener = block
    }
}
