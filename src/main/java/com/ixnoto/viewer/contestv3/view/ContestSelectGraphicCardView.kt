/*
 * Fixed-height row for picking one Resource, showing its cover thumbnail, title, read count and a
 * checkbox. Checkbox changes are passed to the listener given at construction, together with the
 * resource bound at that moment.
 */
package com.ixnoto.viewer.contestv3.view

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ImgUrlUtil
import com.itheima.roundedimageview.RoundedImageView

class ContestSelectGraphicCardView(context: Context, val listener: SelectGraphicListener) : RelativeLayout(context), BindableView {

    private var resource: Resource? = null

    init {
        inflate(context, R.layout.card_view_graphic_select, this)
        this.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(88f))
        val padding = MeasUtils.dpToPx(16f)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        // Nothing is reported before the first bind, since resource is still null.
        findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener { view, isChecked ->
            resource?.let { listener.onChecked(it, isChecked) }
        }
    }

    interface SelectGraphicListener {
        fun onChecked(resource: Resource, isChecked: Boolean)
    }

    override fun bind(dataItem: DataItem?) {
        // The cast is unchecked, so the item passed in must be a non-null Resource.
        this.resource = dataItem as Resource
        val p4 = ImgUrlUtil.getP4(resource?.url)
        PxImageLoader.sharedInstance.load(p4, findViewById<RoundedImageView>(R.id.iv_cover), R.color.pxGrey)
        findViewById<TextView>(R.id.tv_title).text = resource?.title ?: ""
        // Shows the page-view count followed by a fixed label, or 0 when the count is missing.
        findViewById<TextView>(R.id.tv_read_count).text = String.format("%d 阅读", resource?.picturePvCount ?: 0)
        // When the stored state differs from the box, setting it fires the listener above with the
        // newly bound resource.
        findViewById<CheckBox>(R.id.check_box).isChecked = resource?.isChecked ?: false
    }


}
