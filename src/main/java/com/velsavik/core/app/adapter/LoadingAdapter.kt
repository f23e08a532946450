/*
 * Adds an optional trailing progress row to a RecyclerView adapter whose real items come from
 * abstract child methods. While the loading flag is set, the count gains one, the last position
 * reports a reserved view type, and binding skips it. showProgressBar and hideProgressBar flip the
 * flag and notify exactly that row.
 */
package com.velsavik.core.app.adapter

import android.view.ViewGroup

import com.velsavik.viewer.homefeed.view.ProgressBarView

abstract class LoadingAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private var isLoading: Boolean = false

    override fun getItemViewType(position: Int): Int {
        // With 10 child items and loading on, itemCount is 11 and only position 10 is the progress
        // row.
        if (isLoading && position == itemCount - 1) {
            return TYPE_PROGRESS_BAR
        } else {
            return getChildItemViewType(position)
        }
    }

    abstract fun getChildItemViewType(position: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (viewType == TYPE_PROGRESS_BAR) {
            val progressBar = ProgressBarView(parent.context)
            return ViewHolder(progressBar)
        } else {
            return onCreateChildViewHolder(parent, viewType)
        }
    }

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (isLoading && position == itemCount - 1) {
            return
        }
        onBindChildViewHolder(holder, position)
    }

    abstract fun onBindChildViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int)

    override fun getItemCount(): Int {
        return getChildItemCount() + if (isLoading) 1 else 0
    }

    abstract fun getChildItemCount(): Int

    fun showProgressBar() {
        if (isLoading) return

        isLoading = true
        // The flag is set first, so itemCount - 1 is the child count, e.g. row 10 with 10
        // children.
        notifyItemInserted(itemCount - 1)
    }

    fun hideProgressBar() {
        if (!isLoading) return

        isLoading = false
        // itemCount is the child count again, which is the index the progress row held.
        notifyItemRemoved(itemCount)
    }

    class ViewHolder(progressBarView: ProgressBarView) : androidx.recyclerview.widget.RecyclerView.ViewHolder(progressBarView)

    companion object {

        /**
         * A child view type equal to this value would be built as a progress row.
         */
        private const val TYPE_PROGRESS_BAR = 99
    }
}
