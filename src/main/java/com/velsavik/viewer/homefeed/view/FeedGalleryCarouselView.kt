/*
 * Shows a full-width gallery banner in the home feed and opens the gallery screen when it is
 * tapped. bind stores the resource and fills in the cover, title, optional tag and uploader. The
 * click listener set up in init reads that same stored resource, so bind must run before any tap
 * or the lateinit property throws.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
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
import com.velsavik.viewer.gallery.SetActivity
import kotlinx.android.synthetic.main.view_feed_gallery_carousel.view.*

class FeedGalleryCarouselView(
    context: Context,
    val pageLocation: Tracking.PageLocation
) : ConstraintLayout(context) {

    // Set only by bind and read later by the click listener, which replaces it with the latest
    // bound item.
    private lateinit var resource: Resource

    init {
        View.inflate(context, R.layout.view_feed_gallery_carousel, this)
        // Fixed height of 208 dp, converted to pixels by getDp.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 208.getDp())
        setOnClickListener {
            PxLogUtil.addAliLog("homefeed-discover-banners-gallery")
            // With a blank id only the log call above runs; there is no navigation and no
            // tracking.
            if (resource.id.isNotBlank()) {
                SetActivity.startInstance(context, resource.id)
                PxSensors.tracFeedBannerClick("影集", resource.id, null, null, resource.title)
                ViewsLogger.logButtonClicked(
                    Tracking.Page.BANNER,
                    hashMapOf("location" to pageLocation.locationName),
                    Tracking.ButtonClick.BANNER_CLICK,
                    hashMapOf(
                        "configType" to Tracking.BannerType.GALLERY.typeId,
                        "bannerId" to resource.id
                    )
                )
            }
        }
    }

    fun bind(data: Resource) {
        resource = data
        PxImageLoader.getSharedInstance()
            .load(ImgUrlUtil.getP2(resource.url), iv_cover, R.color.pxGrey)

        if (!resource.title.isNullOrBlank()) {
            tv_title.text = resource.title
        } else {
            // Null or blank titles clear the text, so a title from an earlier bind does not stay
            // on screen.
            tv_title.text = ""
        }

        if (!resource.configLabel.isNullOrBlank()) {
            tv_tag.text = resource.configLabel
            tv_tag.visibility = View.VISIBLE
        } else {
            // GONE takes the tag out of the layout instead of leaving empty space.
            tv_tag.visibility = View.GONE
        }

        // Without uploader info, the avatar and nickname keep whatever they showed before.
        resource.uploaderInfo?.let { uploader ->
            iv_avatar.bind(uploader.avatar)
            tv_nickname.text = HtmlUtil.unescapeHtml(uploader.nickName)
        }
    }
}
