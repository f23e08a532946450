/*
 * Shows a list of index strings, colouring the one at selectedPosition pxBlue and the rest
 * pxGrey15. A click passes the row's string, not its position, to onItemClickListener and to the
 * analytics auto-track helper.
 */
package com.velsavik.viewer.task

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.ItemTaskCityInitialBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TaskCityInitialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replacing mData does not refresh the list; the caller has to notify the adapter.
     */
    var mData = arrayListOf<String>()
    var onItemClickListener: OnItemClickListener? = null
    var selectedPosition = 0
        set(value) {
            // Setting the selection rebinds every row, which recolours both the old and the new
            // selected row. A value outside mData's range leaves every row grey.
            field = value
            notifyDataSetChanged()
        }

    class ItemViewHolder(val viewBinding: ItemTaskCityInitialBinding) : RecyclerView.ViewHolder(viewBinding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(ItemTaskCityInitialBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        ))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as ItemViewHolder).viewBinding.navigationTextView) {
            text = mData[position]
            setTextColor(
                    if (selectedPosition == position) {
                        ContextCompat.getColor(context, R.color.pxBlue)
                    } else {
                        ContextCompat.getColor(context, R.color.pxGrey15)
                    }
            )
        }
        holder.viewBinding.root.setOnClickListener {
            onItemClickListener?.onClick(mData[position])
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    interface OnItemClickListener {
        fun onClick(item: String)
    }
}
