/*
 * Lists community upload entries as image-and-label rows and passes the tapped row's position to a
 * caller-supplied callback. Each VH subscribes once, when created, to clicks on its image, and
 * drops further taps for one second after an accepted one. setItemClickListener must be called
 * before the first tap, because the click handler reads the lateinit consumer.
 */
package com.velsavik.viewer.uploadv2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.viewer.uploadv2.bean.CommunityUploadEntranceItemBean
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class CommunityShareUploadAdapter(val dataList: List<CommunityUploadEntranceItemBean>) :
    RecyclerView.Adapter<CommunityShareUploadAdapter.VH>() {

    private lateinit var consumer: Consumer<Int>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_community_share_entrance, parent, false)
        return VH(view)
    }

    /**
     * Row content depends only on dataList[position], and picId is used as a drawable resource id.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = dataList[position]
        holder.typeImg.setImageResource(bean.picId)
        holder.typeTv.text = bean.type
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    fun setItemClickListener(consumer: Consumer<Int>) {
        this.consumer = consumer
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val typeImg: ImageView = itemView.findViewById(R.id.type_image_view)
        val typeTv: TextView = itemView.findViewById(R.id.type_text_view)

        init {
            RxView.clicks(typeImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    // layoutPosition is read at tap time, so a recycled holder reports the row it
                    // currently shows rather than the row it was created for.
                    consumer.accept(layoutPosition)
                }, ActionThrowable())
        }
    }
}
