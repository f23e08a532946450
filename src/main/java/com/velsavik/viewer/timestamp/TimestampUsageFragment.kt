/*
 * Shows how many timestamps the user has left and lets them either use one or buy a package
 * through WeChat Pay, then returns a boolean result to the hosting activity. onViewCreated gets
 * the view model, wires the click listeners and observes four LiveData streams: remaining count,
 * selected package, package offers and payment outcome. Clicks only call into the view model, and
 * the observers repaint views from what it publishes. Every exit path calls setResult with
 * RESULT_OK, so the outcome is carried by the KEY_SUCCESS extra alone.
 */
package com.velsavik.viewer.timestamp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.SnackbarUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * @desc 时间戳使用指引
 */
class TimestampUsageFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): TimestampUsageFragment {
            val fragment = TimestampUsageFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Reads the flag written by successAndFinish (true) or the toolbar back handler (false);
         * an intent without the extra also yields false.
         */
        @JvmStatic
        fun getIntentSuccess(intent: Intent): Boolean {
            return intent.getBooleanExtra(KEY_SUCCESS, false)
        }

        private val CLASS_NAME = "TimestampUsageFragment"

        /**
         * Resolves to "TimestampUsageFragment.KEY_SUCCESS", which is shared by the writers and
         * getIntentSuccess.
         */
        private val KEY_SUCCESS = "$CLASS_NAME.KEY_SUCCESS"
    }

    /**
     * Assigned in onViewCreated before initListeners runs, because the click handlers read it.
     */
    private lateinit var usageViewModel: TimestampUsageViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_timestamp_usage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Has to precede initListeners and the observers below, which all use this field; the
        // provider is scoped to this fragment.
        usageViewModel =
            ViewModelProviders.of(this).get(TimestampUsageViewModel::class.java)

        initListeners()

        // The same formatted remaining-count text goes to both the page label and the payment
        // dialog title; null data is shown as 0.
        usageViewModel.timestampCountLiveDate.observe(
            this
        ) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    val string = getString(
                        R.string.timestamp_remain_count, (it.data ?: 0).toString()
                    )
                    String.format(string).apply {
                        requireView().findViewById<TextView>(R.id.timestamp_remain_count_text).text =
                            this
                        requireView().findViewById<TextView>(R.id.dialog_title_count_text).text =
                            this
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                }
                ApiResponse.Status.ERROR -> {
                    // The snackbar is attached to the fragment's root view and shows the error
                    // data as text.
                    SnackbarUtil.make(view, "${it.errorData}", R.color.pxRed, R.color.pxWhite)
                }
                else -> {
                }
            }
        }
        // Only selections of 1 and 5 repaint the two package tiles, giving the chosen one the
        // selected background; any other value leaves both unchanged.
        usageViewModel.timestampSelectCountLiveDate.observe(
            this
        ) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    when (it.data) {
                        1 -> {
                            requireView().findViewById<RelativeLayout>(R.id.buy_one_layout)
                                .setBackgroundResource(R.drawable.bg_timestamp_buy_selected)
                            requireView().findViewById<RelativeLayout>(R.id.buy_five_layout)
                                .setBackgroundResource(R.drawable.bg_timestamp_buy)
                        }
                        5 -> {
                            requireView().findViewById<RelativeLayout>(R.id.buy_one_layout)
                                .setBackgroundResource(R.drawable.bg_timestamp_buy)
                            requireView().findViewById<RelativeLayout>(R.id.buy_five_layout)
                                .setBackgroundResource(R.drawable.bg_timestamp_buy_selected)
                        }
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                }
                ApiResponse.Status.ERROR -> {
                }
                else -> {
                }
            }
        }

        // package1 always fills the "one" tile and package2 the "five" tile, whatever their
        // amounts; a missing package leaves its tile untouched.
        usageViewModel.timestampPackageLiveData.observe(
            this
        ) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    it.data?.package1?.apply {
                        requireView().findViewById<TextView>(R.id.buy_one_text).text =
                            String.format(getString(R.string.timestamp_buy_any), "$amount")
                        // Integer division drops the remainder, so a price of 1999 displays as
                        // "19", and a null price shows 0.
                        requireView().findViewById<TextView>(R.id.price_one_text).text =
                            ((price ?: 0) / 100).toString()
                    }
                    it.data?.package2?.apply {
                        requireView().findViewById<TextView>(R.id.buy_five_text).text =
                            String.format(getString(R.string.timestamp_buy_any), "$amount")
                        requireView().findViewById<TextView>(R.id.price_five_text).text =
                            ((price ?: 0) / 100).toString()
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                }
                ApiResponse.Status.ERROR -> {
                }
                else -> {
                }
            }
        }
        // A successful payment closes the screen with the success flag; an error keeps the dialog
        // open and shows a snackbar.
        usageViewModel.wechatPayLiveData
            .observe(this
            ) {
                when (it.status) {
                    ApiResponse.Status.SUCCESS -> {
                        successAndFinish()
                    }
                    ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    }
                    ApiResponse.Status.ERROR -> {
                        SnackbarUtil.make(view, "${it.errorData}", R.color.pxRed, R.color.pxWhite)
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * Uses requireView, so it must run only after the view exists, as it does from onViewCreated.
     */
    private fun initListeners() {
        // Back still reports RESULT_OK but with the flag false, so callers have to check
        // getIntentSuccess rather than the result code.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            val intent = Intent()
            intent.putExtra(KEY_SUCCESS, false)
            activity?.apply {
                setResult(Activity.RESULT_OK, intent)
            }
            activity?.finish()
            PxLogUtil.addAliLog("upload_timestamp_addpage_back")
        }
        requireView().findViewById<ImageView>(R.id.info_icon).setOnClickListener {
            // Opens the intro page, built from the REST base URL, in the in-app web view.
            WebViewActivity.startWebViewActivity(context,RestManager.getBaseUrl() + "/n/m/timestamp?onlyContent=true")
            PxLogUtil.addAliLog("upload_timestamp_addpage_intro")
        }
        // Uses the last published count; if nothing has arrived yet or the count is 0, it opens
        // the payment dialog instead of finishing.
        requireView().findViewById<ImageView>(R.id.use_check_box).setOnClickListener {
            if ((usageViewModel.timestampCountLiveDate.value?.data ?: 0) > 0) {
                successAndFinish()
            } else {
                requireView().findViewById<View>(R.id.mask_view).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.payment_dialog_layout).visibility =
                    View.VISIBLE
            }
            PxLogUtil.addAliLog("upload_timestamp_addpage_use")
        }
        // Hides the mask and the dialog together, undoing what the use handler showed.
        requireView().findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            requireView().findViewById<View>(R.id.mask_view).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.payment_dialog_layout).visibility =
                View.GONE
        }

        // Only records the choice; the tile backgrounds change when timestampSelectCountLiveData
        // publishes it back.
        requireView().findViewById<RelativeLayout>(R.id.buy_one_layout).setOnClickListener {
            usageViewModel.selectCount(1)
        }
        requireView().findViewById<RelativeLayout>(R.id.buy_five_layout).setOnClickListener {
            usageViewModel.selectCount(5)
        }
        // A new WeChat API object is created on each tap and given to the view model; the result
        // arrives through wechatPayLiveData.
        requireView().findViewById<AppCompatButton>(R.id.ok_button).setOnClickListener {
            val iapi = WXAPIFactory.createWXAPI(activity, null)
            usageViewModel.pay(iapi)
            PxLogUtil.addAliLog("upload_timestamp_buy_payment")
        }
    }

    /**
     * Sets the success flag and finishes the host activity; if the fragment is detached, activity
     * is null and nothing happens.
     */
    private fun successAndFinish() {
        val intent = Intent()
        intent.putExtra(KEY_SUCCESS, true)
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }
}
