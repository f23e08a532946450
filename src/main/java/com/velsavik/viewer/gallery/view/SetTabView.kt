/*
 * A clickable bar for a set that shows the photo count, the view count and a private marker, with
 * three icon buttons for aspect-ratio layout, linear layout and play. A tap on an icon is only
 * passed to onClickListener; the view does not change its own selection. The caller moves the
 * selected state with clickLinear or clickAspectRatio, and aspect ratio starts out selected.
 */
package com.velsavik.viewer.gallery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.photodetails.ResourceDetail

class SetTabView : ConstraintLayout {

    /**
     * While this is null, taps on the three icons are ignored.
     */
    var onClickListener: OnClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_set_tab, this)
        isClickable = true
        findViewById<ImageView>(R.id.aspect_ratio_image_view).isSelected = true
        findViewById<ImageView>(R.id.aspect_ratio_image_view).setOnClickListener {
            onClickListener?.onAspectRatioClick()
        }
        findViewById<ImageView>(R.id.linear_image_view).setOnClickListener {
            onClickListener?.onLinearClick()
        }
        findViewById<ImageView>(R.id.play_image_view).setOnClickListener {
            onClickListener?.onPlayClick()
        }
    }

    fun bind(resourceDetail: ResourceDetail) {
        updatePrivacy(resourceDetail.privacy)
        // Each count is put into its string resource by String.format.
        findViewById<TextView>(R.id.works_count_text_view).text =
            String.format(context.getString(R.string.photos_count), resourceDetail.setSetCount)

        findViewById<TextView>(R.id.preview_text_view).text =
            String.format(context.getString(R.string.views_count), resourceDetail.picturePvCount)
    }

    fun updatePrivacy(privacy: Int) {
        // A privacy value of 2 shows the private icon and its separator dot. Any other value hides
        // both with GONE, so the row closes up.
        if (privacy == 2) {
            findViewById<ImageView>(R.id.private_image_view).visibility = VISIBLE
            findViewById<View>(R.id.dot1_view).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.private_image_view).visibility = GONE
            findViewById<View>(R.id.dot1_view).visibility = GONE
        }
    }

    /**
     * This and clickAspectRatio each select one of the two layout icons and deselect the other, so
     * exactly one stays highlighted.
     */
    fun clickLinear() {
        findViewById<ImageView>(R.id.aspect_ratio_image_view).isSelected = false
        findViewById<ImageView>(R.id.linear_image_view).isSelected = true
    }

    fun clickAspectRatio() {
        findViewById<ImageView>(R.id.aspect_ratio_image_view).isSelected = true
        findViewById<ImageView>(R.id.linear_image_view).isSelected = false
    }

    interface OnClickListener {
        fun onAspectRatioClick()
        fun onLinearClick()
        fun onPlayClick()
    }
}
