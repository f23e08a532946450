/*
 * Shows a resource as a vertical card with its cover, its HTML-unescaped title and either its view
 * count or an auditing label. A state of 1 dims the card to half opacity, swaps the count for the
 * auditing text and hides the arrow. A private item with either AIGC flag gets a reduced grey icon
 * after its title.
 */
package com.velsavik.viewer.profile.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.HtmlUtil
import kotlinx.android.synthetic.main.card_view_profile_v4_graphic.view.*

class ProfileV4GraphicCardView(context: Context) : LinearLayout(context), BindableView {
    init {
        View.inflate(context, R.layout.card_view_profile_v4_graphic, this)
        orientation = VERTICAL
        layoutParams = LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    // Set on each bind; reading it before the first bind throws.
    private lateinit var graphic: Resource
    override fun bind(dataItem: DataItem) {
        graphic = dataItem as Resource
        setImageSrc(graphic,iv_cover)
        tv_title.text = HtmlUtil.unescapeHtml(graphic.title.toString())
        tv_read_count.text =
            if (graphic.state == 1) context.getString(R.string.auditing) else graphic.picturePvCount.toString() + "次阅读"
        iv_arrow.visibility = if (graphic.state == 1) View.GONE else View.VISIBLE
        alpha = if (graphic.state == 1) 0.5f else 1.0f
        // The icon is scaled to 70% of its natural size, so a 40x40 icon gets 28x28 bounds.
        var drawable =
            if (graphic.openState == "private" && (graphic.aigc || graphic.aigcUserChoice)) ContextCompat.getDrawable(
                context,
                R.drawable.icon_grey_aigc
            )?.apply {
                setBounds(
                    0,
                    0,
                    (minimumWidth * 0.7).toInt(),
                    (minimumHeight * 0.7).toInt()
                )
            } else null
        // A null drawable removes any icon left from an earlier bind.
        tv_title.setCompoundDrawables(null, null, drawable, null)
    }

    private fun setImageSrc(resource: Resource?, imageView: ImageView) {
        // With no url the view turns INVISIBLE, not GONE, so it keeps its space; otherwise the p2
        // image is loaded over a grey placeholder.
        resource?.url?.let {
            imageView.visibility = View.VISIBLE
            PxImageLoader.getSharedInstance()
                .load(it.p2, imageView, R.color.pxGrey)
        } ?: run {
            imageView.visibility = View.INVISIBLE
        }
    }
}
