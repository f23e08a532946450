/*
 * Builds a share card for a user's whole medal collection and saves it as an image. makeArgs packs
 * the user, medal list and link. onViewCreated reads them back, shows the user through bindUser,
 * writes the count, lays the medals out row by row in code and renders a QR code of the link. The
 * top-level postMedalSharePreview, also used by ShareMedalDetailCardFragment, runs after layout.
 * It draws the scroll view into a bitmap, saves it and announces the saved path on RxBus.
 */
package com.velsavik.viewer.shared.sharesdk

import android.graphics.Bitmap
import android.graphics.Canvas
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
import com.velsavik.core.rest.RxBus
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.QRCodeUtil
import com.velsavik.sdk.utils.SDCardUtil

/**
 * The share card of a user's medal wall: avatar, name, medal count, the medals in rows of four and
 * a QR code of the link. Once laid out, the card is saved and its path posted on RxBus like the
 * other share cards; the close button goes to the listener.
 */
class ShareMedalHomeFragment : BaseFragment() {

    /**
     * As a fun interface, hosts can pass a lambda. ShareMedalDetailCardFragment takes this type
     * too.
     */
    fun interface CloseListener {
        fun onClose()
    }

    companion object {
        private val CLASS_NAME = ShareMedalHomeFragment::class.java.name
        private val KEY_USER_INFO = "$CLASS_NAME.KEY_USER_INFO"
        private val KEY_MEDALS = "$CLASS_NAME.KEY_MEDALS"
        private val KEY_LINK_URL = "$CLASS_NAME.KEY_LINK_URL"
        /**
         * Number of medals on each row of the grid built in onViewCreated.
         */
        private const val MEDALS_PER_ROW = 4

        @JvmStatic
        fun newInstance(args: Bundle) = ShareMedalHomeFragment().apply { arguments = args }

        @JvmStatic
        fun makeArgs(userInfo: UserInfo?, medals: ArrayList<Medal>?, linkUrl: String?) = Bundle().apply {
            putSerializable(KEY_USER_INFO, userInfo)
            putSerializable(KEY_MEDALS, medals)
            putString(KEY_LINK_URL, linkUrl)
        }
    }

    /**
     * Set by the host. With no listener set, the close icon does nothing.
     */
    private var closeListener: CloseListener? = null

    fun setCloseListener(listener: CloseListener) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_share_medal_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo = arguments?.getSerializable(KEY_USER_INFO) as UserInfo?
        @Suppress("UNCHECKED_CAST")
        val medals = arguments?.getSerializable(KEY_MEDALS) as ArrayList<Medal>? ?: arrayListOf()
        bindUser(view, userInfo)
        // The count is the size of the list passed in, so a missing list shows 0.
        view.findViewById<TextView>(R.id.tv_medal_count).text = getString(R.string.share_medal_count, medals.size)

        val container = view.findViewById<LinearLayout>(R.id.ll_medals)
        val size = MeasUtils.dpToPx(64f, context)
        // chunked splits the medals into rows: 10 medals give rows of 4, 4 and 2, and an empty
        // list adds no rows.
        medals.chunked(MEDALS_PER_ROW).forEach { row ->
            val rowLayout = LinearLayout(context)
            row.forEach { medal ->
                val imageView = ImageView(context)
                // A new LinearLayout is horizontal by default, so a row places its 64 dp medal
                // squares side by side.
                rowLayout.addView(imageView, LinearLayout.LayoutParams(size, size))
                PxImageLoader.getSharedInstance().load(medal.url, imageView)
            }
            container.addView(rowLayout)
        }
        // A missing link is encoded as an empty string. The code is drawn 72 dp wide.
        QRCodeUtil.getInstance().createQRCode(arguments?.getString(KEY_LINK_URL) ?: "", MeasUtils.dpToPx(72f, context),
            view.findViewById(R.id.iv_qr))
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { closeListener?.onClose() }
        val scrollView = view.findViewById<ScrollView>(R.id.scroll_view)
        // post defers the capture until layout has given the views their sizes.
        scrollView.post { postMedalSharePreview(scrollView) }
    }

    private fun bindUser(view: View, userInfo: UserInfo?) {
        // With no user, the avatar and nickname keep whatever the layout shows.
        if (userInfo == null) return
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(userInfo.avatar), view.findViewById(R.id.iv_avatar),
            R.mipmap.ic_avatar_placeholder)
        view.findViewById<TextView>(R.id.tv_nickname).text = HtmlUtil.unescapeHtml(userInfo.nickName ?: "")
    }
}

/**
 * Saves the whole content of a medal share card and posts its path as "previewCreated" on RxBus,
 * as the other share cards do. The bitmap is as tall as the scroll view's children together.
 */
internal fun postMedalSharePreview(scrollView: ScrollView) {
    // Adds up the children's heights instead of using the scroll view's own height, so content
    // scrolled out of view is included: a 300 px view holding a 1200 px child gives a 1200 px
    // bitmap.
    val height = (0 until scrollView.childCount).sumOf { scrollView.getChildAt(it).height }
    // Before layout, or with no content, a size is 0, and Bitmap.createBitmap rejects zero sizes,
    // so nothing is saved or posted.
    if (scrollView.width == 0 || height == 0) return
    val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
    scrollView.draw(Canvas(bitmap))
    RxBus.getInstance().post(Bundle().apply {
        putString("operation", "previewCreated")
        // Listeners tell this event apart by "operation". "path" carries whatever
        // getSaveShareCardToSDCard returns for the saved bitmap.
        putString("path", SDCardUtil.getSaveShareCardToSDCard(bitmap))
    })
}
