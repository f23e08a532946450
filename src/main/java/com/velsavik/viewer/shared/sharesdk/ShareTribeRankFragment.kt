/*
 * Builds a share image for a list of tribes: a cover photo, up to three rank cards and a QR code
 * for the tribe introduction page. onViewCreated binds each tribe to a card and sums the number of
 * photo loads it expects. The card listener then counts the finished loads in currentIndex. When
 * that count reaches photoCount, the whole ScrollView content is rendered into one bitmap, saved,
 * and its path is posted on RxBus as "previewCreated".
 */
package com.velsavik.viewer.shared.sharesdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RxBus
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.QRCodeUtil
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.viewer.tribev2.view.TribeRankItemCardView
import kotlin.jvm.JvmStatic
import kotlin.math.min

class ShareTribeRankFragment : BaseFragment() {
    companion object {
        /**
         * Unlike the other share fragment, the keys here use the fully qualified class name.
         */
        private val CLASS_NAME = ShareTribeRankFragment::class.java.name
        private val KEY_TRIBE = "$CLASS_NAME.KEY_TRIBE"

        @JvmStatic
        fun newInstance(args: Bundle): ShareTribeRankFragment {
            val fragment = ShareTribeRankFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(tribes: ArrayList<TribeV2>): Bundle {
            return Bundle().apply {
                putSerializable(KEY_TRIBE, tribes)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_tribe_rank, container, false)
    }

    /**
     * tribes is read from the arguments. currentIndex counts finished image loads, and photoCount
     * is the total expected before the capture runs.
     */
    private var tribes: List<TribeV2>? = null
    private var currentIndex = 0
    private var photoCount = 0


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            tribes = it.getSerializable(KEY_TRIBE) as ArrayList<TribeV2>
        }
        val url = tribes?.get(0)?.wonderfulPhotos?.firstOrNull()?.url
        PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(url), requireView().findViewById<ImageView>(R.id.iv_cover))
        // photoCount is reset before summing, so a recreated view does not add to an earlier
        // total.
        photoCount = 0

        val cards = listOf<TribeRankItemCardView>(
                requireView().findViewById(R.id.card1),
                requireView().findViewById(R.id.card2),
                requireView().findViewById(R.id.card3)
        )
        // The listener is attached before bind so that callbacks from loads started by bind reach
        // the counter.
        cards.forEach { it.imageLoadedListener = imageLoadedListener }
        tribes?.forEach {
            // Each tribe adds at most five photos. For example, tribes with 7, 3 and 5 photos give
            // 5 + 3 + 5 = 13 expected callbacks.
            photoCount += min(5, it.wonderfulPhotos.size)
        }
        // Tribe i is bound to card i, and the list holds three cards.
        tribes?.forEachIndexed { index, tribeV2 ->
            cards[index].bind(tribeV2, index, false)
        }
        // The QR image is written straight into iv_qr at 72dp converted to pixels.
        QRCodeUtil.getInstance().createQRCode(RestManager.getBaseUrl() + "/n/m/tribe/introduction", MeasUtils.dpToPx(72f, context), requireView().findViewById(R.id.iv_qr))
    }


    val imageLoadedListener = object : TribeRankItemCardView.ImageLoadedListener {
        override fun imageLoaded() {
            // The equality test makes the capture run once, on the callback that brings the count
            // exactly to photoCount.
            currentIndex++
            if (currentIndex == photoCount) {
                requireView().findViewById<ScrollView>(R.id.scroll_view).post {
                    createPreviewFinish()
                }
            }
        }
    }

    private fun createPreviewFinish() {
        val bundle = Bundle()
        bundle.putString("operation", "previewCreated")
        bundle.putString("path", SDCardUtil.getSaveShareCardToSDCard(shotScrollView(requireView().findViewById(R.id.scroll_view))))
        RxBus.getInstance().post(bundle)
    }

    private fun shotScrollView(scrollView: ScrollView): Bitmap {
        // The height is the sum of the children's heights, so the bitmap covers all scrollable
        // content and not just the visible area. For example, a single child 2400px tall gives a
        // 2400px bitmap as wide as the device.
        var h = 0
        (0 until scrollView.childCount).forEach {
            h += scrollView.getChildAt(it).height
        }
        val bitmap = Bitmap.createBitmap(MeasUtils.getDeviceWidth(context), h, Bitmap.Config.ARGB_8888)
        scrollView.draw(Canvas(bitmap))
        return bitmap
    }
}
