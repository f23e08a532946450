/*
 * Shows task search results as task cards under a single text header that repeats the search
 * query. Adapter position 0 is the header, and every later position p shows data item p - 1, so
 * onBindViewHolder, getItemCount and the click handler all shift by one. The header view is kept
 * in headerText so that updateSearchText can change its text after it has been created.
 */
package com.velsavik.viewer.task

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.task.Task
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

class TaskSearchAdapter(
    private val context: Context,
    private var query: String?,
    listener: SimpleDataItemAdapter.SimpleDataItemAdapterListener<Task>?
) : SimpleDataItemAdapter<Task, TaskCardView>(
    TaskCardView::class.java, context, listener
) {
    /**
     * Holds the most recently created header view; while it is null, updateSearchText only stores
     * the query for the next header that is built.
     */
    private var headerText: AppCompatTextView? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_HEADER) {
            class HeaderViewHolder(view: AppCompatTextView?) :
                RecyclerView.ViewHolder(view!!)

            val view = AppCompatTextView(parent.context)
            view.text = String.format(
                "以下为任务名称或主题名称包含\"%s\"的相关任务",
                query
            )
            view.setTextColor(ContextCompat.getColor(parent.context, R.color.pxGrey15))
            headerText = view
            return HeaderViewHolder(view)
        }
        return NormalViewHolder(TaskCardView(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position - 1)
    }

    override fun getItemCount(): Int {
        // An empty result shows nothing, not even the header; three tasks give a count of 4.
        return if (super.getItemCount() == 0) 0 else super.getItemCount() + 1
    }

    fun updateSearchText(query: String) {
        this.query = query
        if (headerText != null) {
            headerText?.text = String.format(
                "以下为任务名称或主题名称包含\"%s\"的相关任务",
                query
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_HEADER
        } else {
            ITEM_TYPE_NORMAL
        }
    }

    inner class NormalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // throttleFirst keeps only the first tap in each one-second window, so a double tap
            // reports one click; the index passed on is the adapter position minus the header, so
            // position 2 reports item 1.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    if (mSimpleDataItemAdapterListener != null) {
                        // The first adapter position is taken by the header
                        mSimpleDataItemAdapterListener.onClick(
                            mDataItems[adapterPosition - 1], adapterPosition - 1
                        )
                    }
                }, ActionThrowable())
        }
    }

    companion object {
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_NORMAL = 1
    }
}
