/*
 * Lists signer upload entries and styles each row by whether its entry is active, optionally
 * showing a monthly remaining count. Each VH subscribes once to clicks on its image, throttled to
 * one accepted tap per second. Taps on active entries go to the consumer set through
 * setItemClickListener, while taps on inactive entries only raise a toast. setItemClickListener
 * must run before the first tap on an active entry, because consumer is lateinit.
 */
package com.velsavik.viewer.uploadv2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.uploadv2.bean.UploadEntranceItemBean
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class SignerUploadAdapter(val dataList: List<UploadEntranceItemBean>) :
    RecyclerView.Adapter<SignerUploadAdapter.VH>() {

    /**
     * Receives the tapped bean itself, and is called only for active entries.
     */
    private lateinit var consumer: Consumer<UploadEntranceItemBean>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_signer_upload_entrance, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = dataList[position]
        // Active rows use activePicId with dark grey text, and inactive rows use unActivePicId
        // with grey text. Both branches set the colour, so a recycled holder never keeps the
        // previous row's colour.
        if (bean.active) {
            holder.typeImg.setImageResource(bean.activePicId)
            holder.typeTv.setTextColor(
                ContextCompat.getColor(
                    holder.typeTv.context,
                    R.color.pxVeryDarkGrey
                )
            )
        } else {
            holder.typeImg.setImageResource(bean.unActivePicId)
            holder.typeTv.setTextColor(
                ContextCompat.getColor(
                    holder.typeTv.context,
                    R.color.pxGrey24
                )
            )
        }
        // A positive limitMonthly is formatted into creator_surplus_monthly, so a value of 3 fills
        // that string with 3. Zero or a negative value shows use_up_surplus_monthly instead. The
        // text is set even when the view is hidden below.
        holder.limitMonthlyTv.text = if (bean.limitMonthly > 0) {
            holder.limitMonthlyTv.context.getString(
                R.string.creator_surplus_monthly,
                bean.limitMonthly
            )
        } else {
            holder.limitMonthlyTv.context.getString(R.string.use_up_surplus_monthly)
        }
        // Visibility depends on showLimit alone, independent of active.
        holder.limitMonthlyTv.visibility = if (bean.showLimit) View.VISIBLE else View.GONE
        holder.typeTv.text = bean.info
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    fun setItemClickListener(consumer: Consumer<UploadEntranceItemBean>) {
        this.consumer = consumer
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeImg: ImageView = itemView.findViewById(R.id.type_image_view)
        val typeTv: TextView = itemView.findViewById(R.id.type_text_view)
        val limitMonthlyTv: TextView = itemView.findViewById(R.id.limit_text_view)

        init {
            RxView.clicks(typeImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    // The bean is looked up by layoutPosition at tap time, so a recycled holder
                    // acts on the row it currently shows.
                    val bean = dataList[layoutPosition]
                    if (bean.active) {
                        consumer.accept(dataList[layoutPosition])
                    } else {
                        // An inactive entry with the limit shown and exactly zero remaining gets
                        // the quota-used-up toast. Any other inactive entry gets the no-permission
                        // toast, including one with a hidden limit or a negative limitMonthly.
                        if (bean.showLimit && bean.limitMonthly == 0) {
                            ToastUtil.toast("本月额度已用完，请下个月再传")
                        } else {
                            ToastUtil.toast("您还没有此供稿权限，快去gallery.example网站申请开通吧~")
                        }
                    }
                }, ActionThrowable())
        }

    }
}
