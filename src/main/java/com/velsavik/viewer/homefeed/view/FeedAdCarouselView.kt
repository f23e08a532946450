/*
 * A full-width ad banner 208 dp tall, filled by bind from a CarouselAdInfo. The constructor
 * inflates the layout, stores the page location, and installs one click handler that reads
 * whichever ad bind stored last. bind must therefore run before the first click, because
 * carouselAdInfo is lateinit. A click always writes one log line. Only when the ad has a non-blank
 * link does it open that link and record the two tracking events.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.index.CarouselAdInfo
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxSensors
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper
import com.itheima.roundedimageview.RoundedImageView

class FeedAdCarouselView : ConstraintLayout {

    constructor(
        context: Context,
        pageLocation: Tracking.PageLocation
    ) : super(context) {
        this.pageLocation = pageLocation
        View.inflate(context, R.layout.view_feed_ad_carousel, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 208.dp)
        setOnClickListener {
            // This log entry is written on every click, even when there is no link to open.
            PxLogUtil.addAliLog("homefeed-discover-banners-promotion")
            if (!carouselAdInfo.configLinkUrl.isNullOrBlank()) {
                HyperLinkSkipAcitivityHelper.openActivity(
                    context,
                    carouselAdInfo.configLinkUrl,
                    "webview"
                )

                //神策事件
                PxSensors.tracFeedBannerClick(
                    "推广",
                    null,
                    null,
                    null,
                    carouselAdInfo.configTitle
                )

                // Records the page location together with the ad's link as its bannerId.
                ViewsLogger.logButtonClicked(
                    Tracking.Page.BANNER,
                    hashMapOf<String, Any>(
                        "location" to pageLocation.locationName
                    ),
                    Tracking.ButtonClick.BANNER_CLICK,
                    hashMapOf<String, Any>(
                        "configType" to Tracking.BannerType.AD.typeId,
                        "bannerId" to (carouselAdInfo.configLinkUrl
                            ?: "")
                    )
                )
            }
        }
    }

    /**
     * Set only by bind. Reading it before bind has been called throws.
     */
    private lateinit var carouselAdInfo: CarouselAdInfo

    private val pageLocation: Tracking.PageLocation

    fun bind(data: CarouselAdInfo) {
        carouselAdInfo = data
        val configImageUrl = data.configImageUrl
        // With no image URL, the cover view keeps whatever it showed before.
        if (configImageUrl != null) {
            PxImageLoader.getSharedInstance().load(
                configImageUrl,
                findViewById<RoundedImageView>(R.id.iv_cover),
                R.color.pxGrey
            )
        }
        // A blank title leaves the existing text in place instead of clearing it.
        if (!data.configTitle.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_title).text = data.configTitle
        }
        // The tag is shown only for a non-blank label and hidden otherwise, so a reused view never
        // shows a stale label.
        if (!data.configLabel.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_tag).text = data.configLabel
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
        }
    }

}
