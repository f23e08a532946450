/*
 * Lists cities in two kinds of rows. The first recommendCount positions of data use the
 * recommended layout and the rest use the normal layout; getItemViewType chooses the kind, and
 * onCreateViewHolder and onBindViewHolder follow it. Normal rows are grouped by title, so rows
 * with the same title must sit next to each other in data. A click reports the row position to
 * onItemClickListener and to the analytics auto-track helper.
 */
package com.velsavik.viewer.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.databinding.ItemNormalCityBinding
import com.ixnoto.viewer.main.databinding.ItemRecommendCityBinding
import com.velsavik.sdk.models.task.TaskCity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Locale

class TaskCityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Recommended cities must come first in data, and recommendCount says how many there are.
     * Setting either property does not notify the adapter.
     */
    var data = arrayListOf<TaskCity>()
    var recommendCount = 0
    var onItemClickListener: OnItemClickListener? = null

    class ItemNormalViewHolder(val viewBinding: ItemNormalCityBinding) : RecyclerView.ViewHolder(viewBinding.root)
    class ItemRecommendViewHolder(val viewBinding: ItemRecommendCityBinding) : RecyclerView.ViewHolder(viewBinding.root)


    override fun getItemViewType(position: Int): Int {
        return if (position < recommendCount) {
            TYPE_RECOMMEND
        } else {
            TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_RECOMMEND) {
            ItemRecommendViewHolder(ItemRecommendCityBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            ))
        } else {
            ItemNormalViewHolder(ItemNormalCityBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            ))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data.get(position)

        when (getItemViewType(position)) {
            TYPE_RECOMMEND -> {
                val viewBinding = (holder as ItemRecommendViewHolder).viewBinding
                viewBinding.cityTextView.text = item.name
                viewBinding.spellTextView.text = item.title
                viewBinding.taskCountTextView.text = item.count.toString()
                viewBinding.root.setOnClickListener {
                    onItemClickListener?.onClick(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            TYPE_NORMAL -> {
                val viewBinding = (holder as ItemNormalViewHolder).viewBinding
                viewBinding.cityTextView.text = item.name
                viewBinding.initialTextView.text = item.title.uppercase()
                // The bottom divider shows only when the next row has the same title. The first
                // check stops the last row from reading past the end of data. With titles a, a, b,
                // it shows on the first a only.
                viewBinding.lineBottomView.visibility = if (position < itemCount - 1 && item.title == data[position + 1].title) View.VISIBLE else View.GONE
                // The initial and top line are hidden on each row that continues the previous
                // row's group. Because the check uses > rather than >=, the first normal row
                // always shows its header, even when the last recommended city has the same title;
                // with recommendCount 2, position 2 shows it.
                if (position > recommendCount && item.title == data[position - 1].title) {
                    viewBinding.initialTextView.visibility = View.GONE
                    viewBinding.lineView.visibility = View.GONE
                } else {
                    viewBinding.initialTextView.visibility = View.VISIBLE
                    viewBinding.lineView.visibility = View.VISIBLE
                }
                viewBinding.root.setOnClickListener {
                    onItemClickListener?.onClick(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    companion object {
        const val TYPE_RECOMMEND = 1
        const val TYPE_NORMAL = 0
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

}
