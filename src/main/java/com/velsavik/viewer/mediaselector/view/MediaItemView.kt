/*
 * Shows one grid cell: a square thumbnail, a duration badge and a selection marker. bind must run
 * before the marker can be clicked, because the click reads the lateinit media and its position.
 */
package com.velsavik.viewer.mediaselector.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.utils.PxDateTimeUtil
import kotlinx.android.synthetic.main.item_media.view.*

class MediaItemView(
    context: Context,
    private val thumbnailWidth: Int,
    onClickCheckBox: (Media, Int) -> Unit,
) : ConstraintLayout(context) {
    private lateinit var media: Media
    private var position = 0

    fun bind(media: Media, position: Int) {
        this.media = media
        this.position = position
        // The thumbnail is loaded as a thumbnailWidth square, with a grey placeholder color.
        PxImageLoader.getSharedInstance().load(
                media.uri,
                cover_image_view,
                thumbnailWidth,
                thumbnailWidth,
                R.color.pxGrey16)
        // A duration of zero or less hides the badge, although its text is still set.
        duration_text_view.visibility = if (media.duration > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        duration_text_view.text = PxDateTimeUtil.getTimeDuration(media.duration)
        // The marker only mirrors media.selected. A click reports the media and position to
        // onClickCheckBox and does not toggle the marker itself.
        selector_image_view.isSelected = media.selected
    }

    // init runs at construction even though it is written after bind. The layout must be inflated
    // here before any synthetic view is touched.
    init {
        View.inflate(context, R.layout.item_media, this)
        selector_image_view.setOnClickListener {
            onClickCheckBox.invoke(media, position)
        }
    }
}
