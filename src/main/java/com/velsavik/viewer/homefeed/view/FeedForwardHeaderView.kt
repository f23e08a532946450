/*
 * Header row above a forwarded feed item. It shows the operator's avatar and their nickname inside
 * a formatted string resource. Tapping the avatar opens that operator's profile in a headless
 * fragment-stack activity. bind must run before any avatar click, because the click handler reads
 * the lateinit resource.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.viewer.profile.ProfileFragment
import kotlinx.android.synthetic.main.item_feed_forward_header_view.view.*

class FeedForwardHeaderView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // Set only by bind. An avatar click before bind throws UninitializedPropertyAccessException.
    private lateinit var resource: Resource

    init {
        inflate(getContext(), R.layout.item_feed_forward_header_view, this)
        gravity = Gravity.CENTER_VERTICAL
        // Padding is 16dp horizontal and 10dp vertical, converted to pixels.
        val horizonPadding = MeasUtils.dpToPx(16f)
        val verticalPadding = MeasUtils.dpToPx(10f)
        setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding)
        avatar_image_view.setOnClickListener {
            HeadlessFragmentStackActivity.startInstance(
                context, ProfileFragment::class.java,
                ProfileFragment.makeArgs(resource.operator?.id ?: "")
            )
        }
    }


    fun bind(resource: Resource) {
        this.resource = resource
        PxImageLoader.sharedInstance.load(
            ImgUrlUtil.getA1(this.resource.operator?.avatar),
            avatar_image_view,
            R.mipmap.ic_avatar_placeholder
        )
        // The nickname is HTML-unescaped before it is inserted into the format string.
        name_text_view.text = String.format(
            resources.getString(R.string.friends_forwarding_one),
            HtmlUtil.unescapeHtml(this.resource.operator?.nickName)
        )
    }
}
