/*
 * Renders one photo usage record as a card. The constructor inflates the layout and wires the link
 * click, and bind fills the title, source, date, link, trial label and expiry notice from a
 * PhotoUsageRecord. The click handler reads the record that bind stores, so a card must be bound
 * before its link is tapped.
 */
package com.velsavik.viewer.shared.usage

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.photodetails.PhotoUsageRecord
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper

/**
 * 图片使用记录卡片view
 */
class PhotoUsageItemCardView constructor(context: Context) : ConstraintLayout(context), BindableView {
    private lateinit var photoUsageRecord: PhotoUsageRecord

    init {
        inflate(context, R.layout.item_card_view_photo_usage, this)
        // The card takes the full width and wraps its height, so each card grows to fit its own
        // text.
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_link)?.setOnClickListener {
            HyperLinkSkipAcitivityHelper.linkWebViewOrBrowser(context, photoUsageRecord.url, "browser")
        }
    }

    override fun bind(dataItem: DataItem) {
        // Stores the record for the link click handler; passing a DataItem of any other type makes
        // this cast throw ClassCastException.
        photoUsageRecord = dataItem as PhotoUsageRecord
        findViewById<TextView>(R.id.tv_title).text = photoUsageRecord.customerName
        findViewById<TextView>(R.id.tv_source).text = photoUsageRecord.clueType
        // A null client date shows the placeholder text instead of a date, and so does a date
        // whose formatted form equals either of the two fixed dates below.
        findViewById<TextView>(R.id.tv_date).text =
            (if (photoUsageRecord.clientDate != null) {
                        if (PxDateTimeUtil.getDate(photoUsageRecord.clientDate!!) != "2800-1-1"
                                && PxDateTimeUtil.getDate(photoUsageRecord.clientDate!!) != "1600-1-1")
                            PxDateTimeUtil.getDate(photoUsageRecord.clientDate!!)
                        else "发布时间不详"
                    } else {
                        "发布时间不详"
                    }) ?: "发布时间不详"

        findViewById<TextView>(R.id.tv_link).text = photoUsageRecord.url
        // The trial label shows only when trial is exactly 1; every other value hides it.
        if (photoUsageRecord.trial != 1) {
            findViewById<TextView>(R.id.tv_trial).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_trial).visibility = View.VISIBLE
        }
        photoUsageRecord.expiredDate?.let {
            findViewById<TextView>(R.id.tv_expire_date).text = "当前图片的查看使用记录权限将于" + PxDateTimeUtil.getChineseDate(it) + "过期"
            findViewById<TextView>(R.id.tv_expire_date).visibility = View.VISIBLE
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_expire_date).visibility = View.GONE
        }
    }
}
