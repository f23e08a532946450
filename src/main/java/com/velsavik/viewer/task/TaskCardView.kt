/*
 * Renders one Task as a rounded card. The constructor inflates the card layout and sets the corner
 * radius and margins. bind then fills the card from a Task each time it is called, reading values
 * straight from the Task into child views found by id, including up to three images. Every branch
 * writes every affected view, so rebinding to another task leaves none of the earlier task's state
 * behind.
 */
package com.velsavik.viewer.task

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.kotlinextend.gone
import com.velsavik.sdk.kotlinextend.visible
import com.velsavik.sdk.models.task.Task
import com.velsavik.sdk.utils.ImgUrlUtil
import com.itheima.roundedimageview.RoundedImageView

open class TaskCardView(context: Context) : CardView(context), BindableView {

    init {
        inflate(context, R.layout.card_view_task, this)
        radius = MeasUtils.dpToPx(10f).toFloat()
        // Layout params come from the overridable getCardLayoutParams. An override runs here,
        // during the base constructor and before a subclass's own properties are initialized, so
        // it must not read them.
        layoutParams = getCardLayoutParams()
    }

    protected open fun getCardLayoutParams(): FrameLayout.LayoutParams {
        val itemParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val margin = MeasUtils.dpToPx(2f)
        itemParams.setMargins(margin, margin, margin, margin)
        return itemParams
    }

    override fun bind(dataItem: DataItem?) {
        // Any value that is not a Task, including null, makes this cast throw; after it, dataItem
        // is treated as a Task for the rest of bind.
        dataItem as Task
        findViewById<TextView>(R.id.tv_title).text = if(dataItem.title.isBlank()) ""  else dataItem.title

        // State 1 shows the ongoing label over the normal icon background, and state 2 shows the
        // ended label over grey. Any other value shows neither label, over grey.
        when (dataItem.state) {
            1 -> {
                findViewById<View>(R.id.view_icon).setBackgroundResource(R.drawable.bg_btn_round_normal)
                findViewById<TextView>(R.id.tv_ongoing).visible()
                findViewById<TextView>(R.id.tv_ended).gone()
            }
            2 -> {
                findViewById<View>(R.id.view_icon).setBackgroundResource(R.drawable.bg_btn_round_grey)
                findViewById<TextView>(R.id.tv_ongoing).gone()
                findViewById<TextView>(R.id.tv_ended).visible()
            }
            else -> {
                findViewById<View>(R.id.view_icon).setBackgroundResource(R.drawable.bg_btn_round_grey)
                findViewById<TextView>(R.id.tv_ongoing).gone()
                findViewById<TextView>(R.id.tv_ended).gone()
            }
        }

        findViewById<TextView>(R.id.tv_join).text = String.format(context.getString(R.string.works_joined), dataItem.photoCount)
        findViewById<TextView>(R.id.tv_qualified).text = String.format(context.getString(R.string.works_qualified), dataItem.qualifiedPhotoCount)
        // The three image slots take the first three URLs in order, and a slot with no URL is
        // filled with the pxBlackAlphaAll colour. For example, with two URLs, slots 1 and 2 load
        // and slot 3 is coloured. A null list counts as size 0 in the later checks.
        if (!dataItem.inspiredUrls.isNullOrEmpty()) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(dataItem.inspiredUrls!![0]), findViewById(R.id.iv_image1), R.color.pxGrey)
        } else {
            findViewById<RoundedImageView>(R.id.iv_image1).setImageResource(R.color.pxBlackAlphaAll)
        }
        if (dataItem.inspiredUrls?.size ?: 0 > 1) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(dataItem.inspiredUrls!![1]), findViewById(R.id.iv_image2), R.color.pxGrey)
        } else {
            findViewById<RoundedImageView>(R.id.iv_image2).setImageResource(R.color.pxBlackAlphaAll)
        }
        if (dataItem.inspiredUrls?.size ?: 0 > 2) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(dataItem.inspiredUrls!![2]), findViewById(R.id.iv_image3), R.color.pxGrey)
        } else {
            findViewById<RoundedImageView>(R.id.iv_image3).setImageResource(R.color.pxBlackAlphaAll)
        }

        findViewById<ImageView>(R.id.iv_qualified).visibility = if (dataItem.isSelected) View.VISIBLE else View.GONE

    }

}
