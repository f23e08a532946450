/*
 * A RecyclerView adapter that shows NewUserTask items, each in its own NewUserCardView. bind swaps
 * in a whole new list and redraws every row. onBindViewHolder casts each card to BindableView and
 * hands it the task at that position. The click listener is copied into each card when the card is
 * created, so set it before the list is first laid out.
 */
package com.velsavik.viewer.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.task.NewUserTask
import com.velsavik.viewer.profile.view.NewUserCardView

class NewUserTaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
        set(value) {
            field = value
        }

    private var data: ArrayList<NewUserTask> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = NewUserCardView(context)
        // Cards keep the listener they were given here, so a listener set later reaches only cards
        // created after that.
        view.onItemClickListener = onItemClickListener
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as BindableView).bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws every row whether or
     * not anything changed.
     */
    fun bind(items: ArrayList<NewUserTask>) {
        this.data = items
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onClick(key : String, finished : Boolean)
    }
}
