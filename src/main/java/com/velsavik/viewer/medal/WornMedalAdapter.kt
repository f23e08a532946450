/*
 * Shows medals as square images in a RecyclerView, using each medal's flat image. Each row is a
 * plain ImageView built in code, with the side length given to the constructor (24dp by default).
 * bind replaces the whole list and then redraws everything.
 */
package com.velsavik.viewer.medal

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.utils.ImgUrlUtil

class WornMedalAdapter(private val size: Int = 24.dp) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Medal> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    /**
                     * Width and height are both size, and FIT_XY stretches the image to fill that
                     * square.
                     */
                    layoutParams = ViewGroup.LayoutParams(size, size)
                    scaleType = ImageView.ScaleType.FIT_XY
                }
        ) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        PxImageLoader.getSharedInstance().load(
                ImgUrlUtil.getP6(items[position].flatUrl),
                holder.itemView as ImageView
        )
    }

    override fun getItemCount(): Int = items.size

    fun bind(items: List<Medal>?) {
        // A null list is treated as empty, so getItemCount returns 0 and nothing is shown.
        this.items = items ?: ArrayList()
        notifyDataSetChanged()
    }
}
