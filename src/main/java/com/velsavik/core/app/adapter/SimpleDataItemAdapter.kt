package com.velsavik.core.app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView

/**
 * One row per item: each row is a new view of viewClass, built through its (Context) constructor.
 * A BindableView row is bound to its item; a click on a row goes to the listener with the item's
 * index.
 */
open class SimpleDataItemAdapter<T, V : View>(
    private val viewClass: Class<V>,
    private val context: Context?,
    private val listener: SimpleDataItemAdapterListener<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BindableAdapter<T> {

    @JvmField
    protected val mDataItems: MutableList<T> = ArrayList()

    val items: List<T>
        get() = mDataItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = viewClass.getConstructor(Context::class.java).newInstance(context ?: parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mDataItems[position]
        val view = holder.itemView
        if (view is BindableView) {
            view.bind(item as DataItem?)
        }
        view.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION && index < mDataItems.size) {
                listener?.onClick(mDataItems[index], index)
            }
        }
    }

    override fun getItemCount(): Int = mDataItems.size

    fun getItem(position: Int): T = mDataItems[position]

    override fun bind(data: List<T>?) {
        mDataItems.clear()
        data?.let { mDataItems.addAll(it) }
        notifyDataSetChanged()
    }

    override fun bindNext(data: List<T>?) {
        if (data.isNullOrEmpty()) return
        val start = mDataItems.size
        mDataItems.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun clear() {
        mDataItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes the items whose id equals the given id.
     */
    fun remove(id: Any?) {
        if (mDataItems.removeAll { (it as? DataItem)?.id == id }) {
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun interface SimpleDataItemAdapterListener<in T> {
        fun onClick(item: T, position: Int)
    }
}
