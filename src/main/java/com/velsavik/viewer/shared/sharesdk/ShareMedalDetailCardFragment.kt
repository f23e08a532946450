/*
 * Builds a share card for one medal from the launch arguments and then turns it into an image.
 * makeArgs packs the user, medal, resource list and link. onViewCreated reads them back, fills the
 * layout, adds up to MAX_RESOURCES thumbnails in code and draws a QR code of the link. Once laid
 * out, the scroll view goes to postMedalSharePreview, which is shared with ShareMedalHomeFragment.
 * The close icon reports to a CloseListener of the type declared there.
 */
package com.velsavik.viewer.shared.sharesdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.QRCodeUtil

/**
 * The share card of one medal: the user, the medal's picture, name and description, the works
 * that earned it (at most three) and a QR code of the link. Saved and posted like the medal wall
 * card once laid out.
 */
class ShareMedalDetailCardFragment : BaseFragment() {

    companion object {
        private val CLASS_NAME = ShareMedalDetailCardFragment::class.java.name
        private val KEY_USER_INFO = "$CLASS_NAME.KEY_USER_INFO"
        private val KEY_MEDAL = "$CLASS_NAME.KEY_MEDAL"
        private val KEY_RESOURCES = "$CLASS_NAME.KEY_RESOURCES"
        private val KEY_LINK_URL = "$CLASS_NAME.KEY_LINK_URL"
        private const val MAX_RESOURCES = 3

        @JvmStatic
        fun newInstance(args: Bundle) = ShareMedalDetailCardFragment().apply { arguments = args }

        /**
         * Every argument may be null. onViewCreated skips the user or medal block when it is
         * absent and treats a missing list as empty.
         */
        @JvmStatic
        fun makeArgs(userInfo: UserInfo?, medal: Medal?, resources: ArrayList<Resource>?, linkUrl: String?) = Bundle().apply {
            putSerializable(KEY_USER_INFO, userInfo)
            putSerializable(KEY_MEDAL, medal)
            putSerializable(KEY_RESOURCES, resources)
            putString(KEY_LINK_URL, linkUrl)
        }
    }

    /**
     * Set by the host. With no listener set, the close icon does nothing.
     */
    private var closeListener: ShareMedalHomeFragment.CloseListener? = null

    fun setCloseListener(listener: ShareMedalHomeFragment.CloseListener) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_share_medal_detail_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo = arguments?.getSerializable(KEY_USER_INFO) as UserInfo?
        val medal = arguments?.getSerializable(KEY_MEDAL) as Medal?
        @Suppress("UNCHECKED_CAST")
        val resources = arguments?.getSerializable(KEY_RESOURCES) as ArrayList<Resource>? ?: arrayListOf()
        if (userInfo != null) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(userInfo.avatar), view.findViewById(R.id.iv_avatar),
                R.mipmap.ic_avatar_placeholder)
            view.findViewById<TextView>(R.id.tv_nickname).text = HtmlUtil.unescapeHtml(userInfo.nickName ?: "")
        }
        if (medal != null) {
            PxImageLoader.getSharedInstance().load(medal.url, view.findViewById<ImageView>(R.id.iv_medal))
            view.findViewById<TextView>(R.id.tv_medal_name).text = medal.medalTypeName ?: ""
            // medalDescription wins when present, then description, and with neither the field is
            // left empty.
            view.findViewById<TextView>(R.id.tv_medal_description).text = medal.medalDescription ?: medal.description ?: ""
        }
        val container = view.findViewById<LinearLayout>(R.id.ll_resources)
        val size = MeasUtils.dpToPx(96f, context)
        // take keeps the first three entries in list order: five resources give three thumbnails,
        // and an empty list adds none.
        resources.take(MAX_RESOURCES).forEach { resource ->
            val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            // Each thumbnail is a 96 dp square with a 4 dp gap after it.
            container.addView(imageView, LinearLayout.LayoutParams(size, size).apply { marginEnd = MeasUtils.dpToPx(4f, context) })
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.url), imageView)
        }
        // A missing link is encoded as an empty string. The code is drawn 72 dp wide.
        QRCodeUtil.getInstance().createQRCode(arguments?.getString(KEY_LINK_URL) ?: "", MeasUtils.dpToPx(72f, context),
            view.findViewById(R.id.iv_qr))
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { closeListener?.onClose() }
        val scrollView = view.findViewById<ScrollView>(R.id.scroll_view)
        // post waits for layout to finish, because postMedalSharePreview needs real widths and
        // heights.
        scrollView.post { postMedalSharePreview(scrollView) }
    }
}
