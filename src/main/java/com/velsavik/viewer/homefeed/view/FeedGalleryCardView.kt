/*
 * Feed card for a gallery resource. It stacks a forward header, an editor-choice badge, a photo
 * count, the gallery photos and a footer. bind requires the DataItem to be a Resource and pushes
 * it into each child view. The footer is bound through bindFooterData. Gallery clicks go to the
 * OnFeedListener given to setOnFeedListener, which also passes that listener and the current page
 * to the footer.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.homefeed.OnFeedListener
import kotlinx.android.synthetic.main.item_feed_gallery_card_view.view.*

class FeedGalleryCardView(context: Context, style: GalleryPhotosView.STYLE) : LinearLayout(context), BindableView,
    BindFooterView {

    private lateinit var resource: Resource

    init {
        inflate(context, R.layout.item_feed_gallery_card_view, this)
        orientation = VERTICAL
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layoutParams = LayoutParams(-1, -2)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        gallery_photos_view.setOnClickListener {
            // This reads the lateinit resource, so a click before bind throws. With no listener
            // set, the click does nothing.
            onFeedListener?.onGalleryClick(resource)
        }
        gallery_photos_view.setStyle(style)
    }

    private var onFeedListener: OnFeedListener? = null

    fun setOnFeedListener(listener: OnFeedListener) {
        onFeedListener = listener
        feed_footer_view.onFeedListener = listener
        // page is copied at this moment. Assign page before calling setOnFeedListener, or the
        // footer keeps the earlier value.
        feed_footer_view.page = page
    }

    var page: Tracking.Page = Tracking.Page.OTHER

    override fun bind(dataItem: DataItem) {
        // Any other DataItem type throws ClassCastException.
        resource = (dataItem as? Resource)
            ?: throw ClassCastException("The parameter is not of resource type")
        forward_view.visibility = if (resource.isUserShare) View.VISIBLE else View.GONE
        // The forward header is bound even when it is hidden.
        forward_view.bind(this.resource)
        iv_editor_recommend.visibility = if (resource.isEditorChoice) View.VISIBLE else View.GONE
        photo_count_text_view.text = "${resource.photoCount}"
        bindFooterData(resource)
        gallery_photos_view.bind(resource)
    }

    override fun bindFooterData(resource: Resource) {
        feed_footer_view.bind(resource)
    }
}
