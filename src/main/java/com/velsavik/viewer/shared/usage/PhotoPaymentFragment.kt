package com.velsavik.viewer.shared.usage

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.android.blur.BlurringView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.photodetails.PhotoUsagePaymentInfo
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.ViewUtils
import com.itheima.roundedimageview.RoundedImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 版权页支付
 */
class PhotoPaymentFragment : BaseFragment() {

    /**
     * Assigned near the end of onViewCreated; the pay button's click lambda reads it only when
     * tapped, after that assignment.
     */
    private lateinit var photoUsagePaymentViewModel: PhotoUsagePaymentViewModel

    /**
     * Only a HeadlessFragmentStackActivity host has its immersive style cleared; any other host is
     * left as it is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_photo_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val blurringView: BlurringView =  requireView().findViewById(R.id.blurring_view)
        // The background image is the view the blur is drawn from, so it is linked here before
        // bindData loads into it.
        blurringView.setBlurredView( requireView().findViewById<ImageView>(R.id.iv_background))
        // Stays empty when the fragment has no arguments, and that empty id is what the ViewModel
        // factory receives.
        var id = ""
        arguments?.let { arguments ->
            id = arguments.getString(KEY_ID, "")
            val url = arguments.getString(KEY_URL, "")
            bindData(url)
            // A null or absent title falls back to the empty default, leaving the title blank.
            requireView().findViewById<TextView>(R.id.tv_photo_title).text = arguments.getString(KEY_TITLE, "")
            val count = arguments.getInt(KEY_COUNT, 0)
            requireView().findViewById<TextView>(R.id.tv_usage_count).text = "$count 条使用记录"
        }
        requireView().findViewById<TextView>(R.id.tv_btn_pay).setOnClickListener {
            photoUsagePaymentViewModel.loadPay()
            PxLogUtil.addAliLog("copyrights-payment-immediately")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            PxLogUtil.addAliLog("copyrights-payment-back")
            activity?.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // ViewModelProviders returns the model already held for this fragment if there is one, so
        // the factory and its id only matter on first creation.
        val viewModelFactory = PhotoUsagePaymentViewModelFactory(id)
        photoUsagePaymentViewModel = ViewModelProviders.of(
            this,
            viewModelFactory
        )[PhotoUsagePaymentViewModel::class.java]
        // Only SUCCESS responses are acted on; other statuses leave the view unchanged.
        photoUsagePaymentViewModel.paymentLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                val data = it.data as? PhotoUsagePaymentInfo
                data?.let {
                    // The price is scaled by 0.01 and shown with two decimals, e.g. 1999 becomes
                    // 19.99.
                    requireView().findViewById<TextView>(R.id.tv_price).text = String.format("%.2f", it.price?.times(0.01))
                }
            }
        })

        // Pay info reaches WeChat only when the client is installed and reports a high enough API
        // level; otherwise a toast says why.
        photoUsagePaymentViewModel.payLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                val data = it.data as? WeChatPayInfoResult
                data?.let {
                    val wxapi = WXAPIFactory.createWXAPI(activity, null)
                    if (!wxapi.isWXAppInstalled) {
                        ToastUtil.toast("未安装微信")
                    } else if (wxapi.wxAppSupportAPI < 570425345) {
                        // minimum WeChat API level that supports payment
                        ToastUtil.toast("当前微信版本不支持支付")
                    } else {
                        photoUsagePaymentViewModel.weChatPay(wxapi, data.data)
                    }
                }
            }
        })

        // RESULT_OK lets whatever started the host activity see a completed payment before the
        // host finishes.
        photoUsagePaymentViewModel.successLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })
    }

    /**
     * The same URL from ImgUrlUtil.getP4 feeds both the blurred background and the small rounded
     * cover, each with a translucent black placeholder.
     */
    private fun bindData(url: String?) {
        PxImageLoader.getSharedInstance().load(
            ImgUrlUtil.getP4(url),
            requireView().findViewById<ImageView>(R.id.iv_background),
            R.color.translucentBlack6
        )
        PxImageLoader.getSharedInstance().load(
            ImgUrlUtil.getP4(url),
            requireView().findViewById<RoundedImageView>(R.id.iv_cover_small),
            R.color.translucentBlack6
        )
    }

    /**
     * Paired with onDestroyView, which turns the transparent status bar flags back off.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewUtils.setTransparentStatusBarFlags(true, this.activity?.window)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ViewUtils.setTransparentStatusBarFlags(false, this.activity?.window)
    }

    companion object {
        /**
         * Every key uses the fully qualified class name as a prefix, so each ends in a suffix such
         * as .KEY_ID.
         */
        private val CLASS_NAME = PhotoPaymentFragment::class.java.name
        private val KEY_ID = "$CLASS_NAME.KEY_ID"
        private val KEY_TITLE = "$CLASS_NAME.KEY_TITLE"
        private val KEY_COUNT = "$CLASS_NAME.KEY_COUNT"
        private val KEY_URL = "$CLASS_NAME.KEY_URL"

        @JvmStatic
        fun newInstance(bundle: Bundle): PhotoPaymentFragment {
            return PhotoPaymentFragment().apply {
                arguments = bundle
            }
        }

        @JvmStatic
        fun makeArgs(id: String, title: String?, count: Int?, url: String?): Bundle {
            return Bundle().apply {
                putString(KEY_ID, id)
                putString(KEY_TITLE, title)
                // A null count is not stored at all, so onViewCreated falls back to 0 and the
                // label starts with 0.
                count?.let { putInt(KEY_COUNT, it) }
                putString(KEY_URL, url)
            }
        }
    }
}
