/*
 * Renders one set as a card. bind copies a Resource's title, type icon, photo count, badges and
 * photos into the inflated layout, and it stores the resource together with its list position.
 * Taps on the card or on its more icon go to the external OnClickListener with that stored
 * resource and position. Those taps are ignored until bind has run once. bind reads isMyProfile
 * and privacy, so both must be set before each bind call to take effect.
 */
package com.velsavik.viewer.gallery.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.homefeed.view.GalleryPhotosView
import kotlinx.android.synthetic.main.view_set_card.view.*

class SetCardView : ConstraintLayout {

    // Only bind sets this. It stays null before the first bind, so both click handlers do nothing
    // until then.
    private var resource: Resource? = null

    private var position: Int = 0

    var onClickListener: OnClickListener? = null

    var isMyProfile: Boolean = false

    var privacy: Int? = null

    // Callback for the host. Both methods receive the resource and position captured by the latest
    // bind.
    interface OnClickListener {

        fun onCardClick(resource: Resource, position: Int)

        fun onMoreClick(resource: Resource, position: Int)

    }

    constructor(context: Context, style: GalleryPhotosView.STYLE) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_set_card, this)
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        (layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 32.dp
        gallery_photos_view.showCornerRadius = true
        gallery_photos_view.setStyle(style)
        more_image_view.setOnClickListener {
            // The mutable property is copied to a local so that the null check smart-casts it.
            val bean = resource
            if (bean != null) {
                onClickListener?.onMoreClick(bean, position)
            }
        }
        setOnClickListener {
            val bean = resource
            if (bean != null) {
                onClickListener?.onCardClick(bean, position)
            }
        }
    }

    fun bind(resource: Resource, position: Int) {
        this.resource = resource
        this.position = position
        title_text_view.text = resource.title
        type_image_view.setImageResource(if (resource.resourceType == 1) R.mipmap.icon_my_personal_set else R.mipmap.icon_normal_set)
        count_text_view.text = String.format(context.getString(R.string.photos_count), resource.setSetCount)
        private_image_view.visibility = if (resource.privacy == 2) View.VISIBLE else View.GONE
        // The "more" menu only shows on the owner's public sets, never on the first card
        more_image_view.visibility = if (isMyProfile && privacy == 0 && resource.privacy == 0 && position != 0) View.VISIBLE else View.GONE
        editor_recommend_image_view.visibility = if (resource.isEditorChoice) View.VISIBLE else View.GONE
        gallery_photos_view.bind(resource)
    }

}
