/*
 * Builds a share card for the current user's excellent-person ranking and saves it as an image.
 * Callers build the arguments with one of the two makeArgs overloads, which both write a category
 * value that onViewCreated branches on. The rank variant shows a rank name, a rank position and a
 * stat date, while the recommend variant hides the rank name and shows an entry time. After the
 * avatar finishes loading or fails, the content layout is captured to a bitmap and saved, and the
 * saved path is posted on RxBus with operation "previewCreated".
 */
package com.velsavik.viewer.shared.sharesdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.RxBus
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.people.ExcellentPersonMyRankInfo
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.BitmapUtil
import com.velsavik.sdk.utils.QRCodeUtil
import com.velsavik.sdk.utils.SDCardUtil
import kotlin.jvm.JvmStatic

class ShareExcellentPersonCardFragment : BaseFragment() {
    companion object {
        private val CLASS_NAME = ShareExcellentPersonCardFragment::class.java.simpleName
        /**
         * Every key is prefixed with the simple class name so it cannot clash with other entries
         * in the same Bundle.
         */
        private val KEY_ID = "$CLASS_NAME.KEY_ID"
        private val KEY_ENTER_RANK_TIME = "$CLASS_NAME.KEY_ENTER_RANK_TIME"
        private val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        private val KEY_LINK_URL = "$CLASS_NAME.KEY_LINK_URL"
        private val KEY_RANK_TYPE = "$CLASS_NAME.KEY_RANK_TYPE"
        /**
         * These values are stored under KEY_CATEGORY. onViewCreated only tests for
         * VALUE_RECOMMEND_TYPE, so any other value, including a missing one, takes the rank
         * branch.
         */
        val VALUE_RECOMMEND_TYPE = "$CLASS_NAME.VALUE_RECOMMEND_TYPE"
        val VALUE_RANK_TYPE = "$CLASS_NAME.VALUE_RANK_TYPE"


        @JvmStatic
        fun newInstance(args: Bundle): ShareExcellentPersonCardFragment {
            val fragment = ShareExcellentPersonCardFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(rankInfo: ExcellentPersonMyRankInfo, rankType: String, linkUrl: String): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(KEY_ID, rankInfo)
            bundle.putString(KEY_CATEGORY, VALUE_RANK_TYPE)
            bundle.putString(KEY_RANK_TYPE, rankType)
            bundle.putString(KEY_LINK_URL, linkUrl)
            return bundle
        }

        @JvmStatic
        fun makeArgs(enterRankTime: String, rankType: String, linkUrl: String): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(KEY_ENTER_RANK_TIME, enterRankTime)
            bundle.putString(KEY_CATEGORY, VALUE_RECOMMEND_TYPE)
            bundle.putString(KEY_RANK_TYPE, rankType)
            bundle.putString(KEY_LINK_URL, linkUrl)
            return bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.excellent_person_share_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = arguments?.getString(KEY_CATEGORY)
        val linkUrl = arguments?.getString(KEY_LINK_URL)
        val rankType = arguments?.getString(KEY_RANK_TYPE)
        if (category == VALUE_RECOMMEND_TYPE) {
            val enterRankTime = arguments?.getString(KEY_ENTER_RANK_TIME)
            view.findViewById<TextView>(R.id.rank_name_text_view).visibility = View.GONE
            view.findViewById<TextView>(R.id.rank_text_view).text = rankType
            view.findViewById<TextView>(R.id.join_rank_time_text_view).text = String.format(getString(R.string.enter_excellent_person_rank_time), enterRankTime)
        } else {
            // This branch requires KEY_ID to be present, because the non-null cast throws if the
            // lookup returns null.
            val info = arguments?.getSerializable(KEY_ID) as ExcellentPersonMyRankInfo
            view.findViewById<TextView>(R.id.rank_name_text_view).text = rankType
            view.findViewById<TextView>(R.id.rank_text_view).text = String.format(getString(R.string.top_rank), info.myRankSort)
            view.findViewById<TextView>(R.id.join_rank_time_text_view).text = String.format(getString(R.string.enter_excellent_person_rank_time), info.statDate)
        }
        view.findViewById<TextView>(R.id.name_text_view).text = User.getCurrentUserNickName()
        // Both callbacks call createPreviewFinish, so the snapshot is taken whether the real
        // avatar loaded or the placeholder stayed.
        PxImageLoader.sharedInstance.loadWithCallback(User.getCurrentUserAvatar(), view.findViewById(R.id.user_image_view), R.drawable.avatar_placeholder, object : ImageLoader.OnImageLoadFinished {
            override fun onImageLoaded() {
                createPreviewFinish()
            }

            override fun onImageFailed() {
                createPreviewFinish()
            }
        })
        // The QR code encodes the link URL at a size of 50dp, converted by getDp. The remaining
        // arguments are passed unchanged.
        val bitmap = QRCodeUtil.getInstance().createQRCode(linkUrl, getDp(50), -0xfdede0, -0x7f000001,0)
        view.findViewById<ImageView>(R.id.qr_code_image_view).setImageBitmap(bitmap)
    }

    private fun createPreviewFinish() {
        // Posting to the content layout defers the capture until after its pending layout pass, so
        // the drawing cache reflects the filled-in texts and images.
        requireView().findViewById<ConstraintLayout>(R.id.content_constraint_layout).post {
            val bundle = Bundle()
            bundle.putString("operation", "previewCreated")
            // Subscribers receive the file path that SDCardUtil returns for the saved bitmap, not
            // the bitmap itself.
            bundle.putString("path", SDCardUtil.getSaveShareCardToSDCard(BitmapUtil.getViewDrawingCacheBitmap(activity, requireView().findViewById(R.id.content_constraint_layout))))
            RxBus.getInstance().post(bundle)
        }
    }
}
