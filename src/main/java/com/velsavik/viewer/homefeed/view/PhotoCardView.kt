/*
 * Fixed-width rounded card showing a resource's cover image, a badge for its kind and a footer. It
 * is created in code and filled through BindableView.bind, which accepts only a Resource.
 * setOnFeedListener passes the listener and the current page on to the footer, so page must be set
 * before it is called.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.viewer.homefeed.OnFeedListener
import com.itheima.roundedimageview.RoundedImageView

class PhotoCardView(context: Context) : CardView(context), BindableView {

    /**
     * Read only inside setOnFeedListener. Changing it afterwards does not reach the footer unless
     * the listener is set again.
     */
    var page = Tracking.Page.OTHER

    init {
        inflate(context, R.layout.photo_card_view, this)
        cardElevation = MeasUtils.dpToPx(1f).toFloat()
        radius = MeasUtils.dpToPx(10f).toFloat()
        // Width is fixed at 300 dp, height wraps the content, and each side has a 2 dp margin.
        layoutParams = LayoutParams(MeasUtils.dpToPx(300f), LayoutParams.WRAP_CONTENT).apply {
            val margin = MeasUtils.dpToPx(2f)
            setMargins(margin, margin, margin, margin)
        }
        // Puts the footer into its card mode as soon as the layout is inflated.
        findViewById<FeedFooterView>(R.id.feed_footer_view).setPhotoCardViewNeedHideView()
    }

    private var onFeedListener: OnFeedListener? = null

    fun setOnFeedListener(listener: OnFeedListener?) {
        onFeedListener = listener
        findViewById<FeedFooterView>(R.id.feed_footer_view).onFeedListener = listener
        findViewById<FeedFooterView>(R.id.feed_footer_view).page = page
    }

    override fun bind(dataItem: DataItem) {
        // Any DataItem that is not a Resource throws instead of being skipped.
        val resource = dataItem as? Resource ?: throw ClassCastException("The parameter is not of resource type")
        PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(resource.url), findViewById<RoundedImageView>(R.id.cover_image_view), R.color.pxVeryDarkGrey)

        val resourceType = resource.resourceType
        // Made visible again on every bind because a reused card may still be hidden from its
        // previous item.
        findViewById<ImageView>(R.id.icon_image_view).visibility = View.VISIBLE
        // Checked in order: type 2 shows the group icon and type 4 the video icon, before the
        // "recommend" source is considered. INVISIBLE hides the badge but keeps its space.
        if (resourceType == 2) {
            findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.drawable.ic_group_photo_white)
        } else if (resourceType == 4) {
            findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.drawable.ic_video_white)
        } else if (resource.sourceType == "recommend") {
            findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.mipmap.ic_editor_white)
        } else {
            findViewById<ImageView>(R.id.icon_image_view).visibility = View.INVISIBLE
        }

        findViewById<FeedFooterView>(R.id.feed_footer_view).bind(resource)
    }
}
