/*
 * Renders one tribe row. It inflates its layout at a fixed 66dp height, fills in the avatar, the
 * name and three counts from a TribeV2, and shows a checked or unchecked icon. The row keeps the
 * adapter position it was last bound with. On a click it passes that position to consumer and then
 * reports the click to the Sensors Data auto-track helper. consumer must be assigned before the
 * first click; the adapter assigns it right after creating the view.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Consumer
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.ImgUrlUtil
import com.itheima.roundedimageview.RoundedImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TribeListItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    lateinit var consumer: Consumer<Int>

    /**
     * A full bind sets this value, and a click reports whatever it holds at that moment.
     */
    private var position = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.item_tribe_layout, this)
        // This replaces any layout params, so every row is full width and 66dp tall.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 66.dp)
        setOnClickListener { view ->
            consumer.accept(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun bind(dataItem: DataItem, position: Int) {
        this.position = position
        // The cast fails for any DataItem that is not a TribeV2.
        val bean = dataItem as TribeV2
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getA1(bean.avatar), findViewById<RoundedImageView>(R.id.tribe_image_view), R.mipmap.icon_avatar_placeholder_tribe_new)
        findViewById<TextView>(R.id.tribe_name_text_view).text = bean.name
        // Each count is formatted into its own string resource template.
        findViewById<TextView>(R.id.works_num_text_view).text = String.format(context.getString(R.string.tribe_works), bean.photoNumber)
        findViewById<TextView>(R.id.members_num_text_view).text = String.format(context.getString(R.string.tribe_members), bean.userNumber)
        findViewById<TextView>(R.id.activity_num_text_view).text = String.format(context.getString(R.string.tribe_activity), bean.contestNumber)
        setCheckImgState(bean)
    }

    /**
     * The adapter calls this on its own for payload updates, so a check toggle redraws only this
     * icon.
     */
    fun setCheckImgState(bean: TribeV2) {
        if (bean.isChecked) {
            findViewById<ImageView>(R.id.check_image_view).setImageResource(R.mipmap.icon_tribe_checked)
        } else {
            findViewById<ImageView>(R.id.check_image_view).setImageResource(R.mipmap.icon_tribe_uncheck)
        }
    }
}
