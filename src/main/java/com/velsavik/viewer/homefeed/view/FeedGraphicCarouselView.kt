/*
 * A fixed-height card that shows one article resource in the home feed. bind stores the resource
 * and fills in the cover, the tag, the title, the subtitle and up to two category labels. The
 * click listener set in init reads that stored resource to open the detail screen and to record
 * click events, using the page location given to the constructor. bind must run before the first
 * click because resource is lateinit.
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
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxSensors
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.itheima.roundedimageview.RoundedImageView

class FeedGraphicCarouselView constructor(context: Context, private val pageLocation: Tracking.PageLocation): ConstraintLayout(context) {

    /**
     * Set only by bind; a click that comes before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resource: Resource

    init {
        inflate(context, R.layout.view_feed_graphic_carousel, this)
        // Full width (-1 is MATCH_PARENT) and 208 dp tall.
        layoutParams = LayoutParams(-1, 208.getDp())
        setOnClickListener {
            PxLogUtil.addAliLog("homefeed-discover-banner-article")
            // With a blank id the click records only the log line above and does nothing else.
            if (resource.id.isNotBlank()) {
                GraphicDetailActivity.startInstance(context, null, null, resource.id, null, 0)
                PxSensors.tracFeedBannerClick("专栏", resource.id, null, null, resource.title)
                ViewsLogger.logButtonClicked(Tracking.Page.BANNER,
                        hashMapOf("location" to pageLocation.locationName),
                        Tracking.ButtonClick.BANNER_CLICK,
                        hashMapOf("configType" to Tracking.BannerType.GRAPHIC.typeId, "bannerId" to resource.id))
            }
        }
    }

    fun bind(data: Resource) {
        this.resource = data
        PxImageLoader.sharedInstance.load(ImgUrlUtil.getP2(resource.url), findViewById<RoundedImageView>(R.id.iv_cover), R.color.pxGrey)
        // The tag label is hidden when configLabel is null or blank, and shown otherwise.
        if (resource.configLabel.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tag).text = resource.configLabel
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
        }
        // A null or blank title leaves the TextView's current text unchanged; the description
        // below behaves the same way.
        if (!resource.title.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_title).text = resource.title
        }
        if (!resource.description.isNullOrBlank()) {
            // The description is HTML-unescaped first, then handed to the link interceptor, which
            // sets the subtitle text.
            HyperLinkUtil.getInstance(context).interceptALinkAndSetText(findViewById(R.id.tv_subtitle), HtmlUtil.unescapeHtml(resource.description))
        }
        // categoryId is comma-separated: "a,b" shows "a" and "b", "a" shows only the first label,
        // and ",b" hides the first and shows "b". A null categoryId skips this block, so both
        // labels keep their previous visibility.
        resource.categoryId?.split(",")?.let {
            if (it.isEmpty() || it[0].isBlank()) {
                findViewById<TextView>(R.id.tv_category1).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_category1).text = it[0]
                findViewById<TextView>(R.id.tv_category1).visibility = View.VISIBLE
            }
            if (it.size > 1 && !it[1].isBlank()) {
                findViewById<TextView>(R.id.tv_category2).text = it[1]
                findViewById<TextView>(R.id.tv_category2).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_category2).visibility = View.GONE
            }
        }
    }

}
