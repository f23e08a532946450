/*
 * Shows one interest tile: its name, a blue rounded highlight when the interest is liked, and a
 * picture that comes from a bundled resource matched by name or else from the interest's base URL.
 */
package com.velsavik.viewer.profile.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.setting.Interest
import com.velsavik.sdk.models.setting.InterestImage
import com.velsavik.sdk.utils.ImgUrlUtil
import kotlinx.android.synthetic.main.item_select_interest.view.*

class InterestItemView(context: Context) : ConstraintLayout(context), BindableView {
    init {
        View.inflate(context, R.layout.item_select_interest, this)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layoutParams = RelativeLayout.LayoutParams(-1, -2)
    }

    override fun bind(dataItem: DataItem) {
        val interest = dataItem as Interest
        name_text_view.text = interest?.name
        // Resource id 0 clears the background, so a reused tile that was liked before loses its
        // highlight.
        view_cover.setBackgroundResource(if (interest.liked) R.drawable.bg_radius8_blue else 0)
        // A lookup result of 0 means no bundled image matches the name, so the image is loaded
        // from the URL with a grey placeholder.
        if (InterestImage.getInterestImage(interest.name) == 0) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP1(interest.baseUrl), image_view, R.color.pxGrey)
        } else {
            image_view.setImageResource(InterestImage.getInterestImage(interest.name))
        }

    }
}
