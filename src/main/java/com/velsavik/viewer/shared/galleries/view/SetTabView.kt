/*
 * Shows the set's toolbar: toggles for aspect-ratio or linear layout, a play button, photo and
 * view counts, and a private marker. Taps are only forwarded to onClickListener and do not change
 * the selection. The owner must call clickLinear or clickAspectRatio to move it. The aspect-ratio
 * toggle starts selected.
 */
package com.velsavik.viewer.shared.galleries.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.photodetails.ResourceDetail

class SetTabView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    interface OnClickListener {
        fun onAspectRatioClick()
        fun onLinearClick()
        fun onPlayClick()
    }
    /**
     * While null, taps on the three buttons are ignored.
     */
    var onClickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_set_tab, this)
        // Making the bar itself clickable lets it consume touches on its background instead of
        // passing them to views behind it.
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
          // Runs the same privacy logic as a standalone update, so binding and later privacy
          // changes stay consistent.
          updatePrivacy(resourceDetail.privacy)
        findViewById<TextView>(R.id.works_count_text_view).text =
            String.format(context.getString(R.string.photos_count), resourceDetail.setSetCount)
        findViewById<TextView>(R.id.preview_text_view).text =
            String.format(context.getString(R.string.views_count), resourceDetail.picturePvCount)
    }

    /**
     * Can be called alone to refresh the marker without rebinding the counts. Any value other than
     * 2 hides both the private icon and its dot separator.
     */
    fun updatePrivacy(privacy: Int) {
        // Privacy 2 shows the private marker
        if (privacy == 2) {
            findViewById<ImageView>(R.id.private_image_view).isVisible = true
            findViewById<View>(R.id.dot1_view).isVisible = true
        } else {
            findViewById<ImageView>(R.id.private_image_view).isVisible = false
            findViewById<View>(R.id.dot1_view).isVisible = false
        }
    }

    /**
     * Each of these two methods leaves exactly one layout toggle selected.
     */
    fun clickLinear() {
        findViewById<ImageView>(R.id.aspect_ratio_image_view).isSelected = false
        findViewById<ImageView>(R.id.linear_image_view).isSelected = true
    }

    fun clickAspectRatio() {
        findViewById<ImageView>(R.id.aspect_ratio_image_view).isSelected = true
        findViewById<ImageView>(R.id.linear_image_view).isSelected = false
    }
}
