package com.ixnoto.viewer.contestv3.view

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.UploaderInfo
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity

class ContestGraphicItemView(context: Context) : ConstraintLayout(context), BindableView {

    private var resource: Resource? = null

    init {
        inflate(context, R.layout.view_contest_graphic_item, this)
        // The 16 dp value is used as the outer margin on all four sides, not as inner padding.
        val padding = MeasUtils.dpToPx(16f)
        val itemViewLayoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
        itemViewLayoutParams.setMargins(padding, padding, padding, padding)
        layoutParams = itemViewLayoutParams
        findViewById<AvatarImageView>(R.id.iv_avatar).setOnClickListener {
            // Does nothing if no resource is bound yet or the resource has no uploader id.
            resource?.uploaderInfo?.id?.let { userId ->
                HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java,
                        ProfileFragment.makeArgs(userId))
            }
        }
        // Click handlers are attached once here and read the resource field at click time, so they
        // act on whatever bind last stored.
        findViewById<View>(R.id.view_frame).setOnClickListener {
            resource?.id?.let { resourceId ->
                // state 1: still under review, detail page is not opened
                if (resource?.state != 1) {
                    GraphicDetailActivity.startInstance(context, null, null, resourceId, null, 0)
                }
            }
        }
    }

    override fun bind(dataItem: DataItem?) {
        // An item that is not a Resource becomes null, and the fields below then show empty or
        // fallback values.
        resource = dataItem as? Resource
        findViewById<AvatarImageView>(R.id.iv_avatar).bind(resource?.uploaderInfo?.let { (it as UploaderInfo).avatar })
        findViewById<TextView>(R.id.tv_name).text = HtmlUtil.unescapeHtml(resource?.uploaderInfo?.let { (it as UploaderInfo).nickName }.orEmpty())
        // Falls back to deriving the p2 URL from the url object when no ready p2 string is set.
        val urlP2 = if (resource?.url?.p2.isNullOrEmpty()) {
            ImgUrlUtil.getP2(resource?.url)
        } else {
            resource?.url?.p2
        }
        PxImageLoader.sharedInstance.load(urlP2, findViewById(R.id.iv_cover), R.color.pxGrey)
        // An empty or missing title is shown as the no_title string resource.
        findViewById<TextView>(R.id.tv_title).text = if (resource?.title.isNullOrEmpty()) {
            context.getString(R.string.no_title)
        } else {
            resource?.title
        }
        // State 1 marks a resource under review; the same check keeps the frame click from opening
        // the detail page.
        findViewById<TextView>(R.id.tv_auditing).visibility = if (resource?.state == 1) {
            VISIBLE
        } else {
            GONE
        }
        val tvDescription = findViewById<TextView>(R.id.tv_description)
        // A null resource yields a null description, which counts as blank, so the !! below is
        // only reached with a non-null resource.
        if (!resource?.description.isNullOrBlank()) {
            HyperLinkUtil.getInstance(context).interceptALinkAndSetText(findViewById(R.id.tv_description), HtmlUtil.unescapeHtml(resource!!.description));
            tvDescription.visibility = VISIBLE
        } else {
            tvDescription.visibility = GONE
        }
    }

}
