/*
 * Shows a frameless dialog that cannot be cancelled and asks the user to accept updated service
 * terms. A tappable link inside the description text opens the terms page in a web view. The
 * caller builds arguments with markArgs and passes them to newInstance; onViewCreated reads the
 * version back, wires up the agree and exit actions, and observes the view model's agree result. A
 * logged-in user's agreement is sent through the view model, and the dialog closes when the result
 * is SUCCESS; a logged-out user's version is stored in config preferences and the host activity is
 * told instead. onActivityCreated then sizes the window, and the lifecycle overrides forward
 * events to the analytics fragment tracker.
 */
package com.velsavik.viewer.shared.common

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 最新服务条款更新弹窗
 */
class UpdateServiceTermsDialogFragment : DialogFragment() {
    
    companion object {
        private const val CLASS_NAME = "UpdateServiceTermsDialogFragment"
        /**
         * Argument key prefixed with the class name, so it does not clash with other keys placed
         * in the same Bundle.
         */
        private const val KEY_LAST_VERSION = "$CLASS_NAME.KEY_LAST_VERSION"
        
        @JvmStatic
        fun newInstance(args: Bundle): UpdateServiceTermsDialogFragment =
            UpdateServiceTermsDialogFragment().apply {
                arguments = args
            }
        
        @JvmStatic
        fun markArgs(lastVersion: Int) = Bundle().apply {
            putInt(KEY_LAST_VERSION, lastVersion)
        }
    }
    
    private lateinit var viewModel: ServiceTermsViewModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.PxDialogTheme)
        // Back presses and outside taps do not close the dialog; it leaves only through the agree
        // flow or the exit link.
        isCancelable = false
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_fragment_update_service_terms, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when there are no arguments, and getInt also yields 0 when the key is
        // missing.
        val newVersion = arguments?.getInt(KEY_LAST_VERSION) ?: 0
        viewModel = ViewModelProviders.of(this).get(ServiceTermsViewModel::class.java)
        val text = getString(R.string.update_service_terms_description)
        val linkText = getString(R.string.update_community_network_service_usage_agreement)
        val spannableString = SpannableString(text)
        // The link is styled only when the description contains the link phrase; otherwise the
        // text is shown plain with no clickable part. indexOf takes the first occurrence, e.g.
        // text "Read the Agreement now" with link text "Agreement" gives a span from 9 to 18.
        if (text.contains(linkText)) {
            val start = text.indexOf(linkText)
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.startWebViewActivity(
                            context,
                            WebPathUtil.getServiceTermsUrl()
                        )
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                    
                    // Replaces the default link look with the pxBlue color and no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(requireContext(),R.color.pxBlue )
                        ds.isUnderlineText = false
                    }
                },
                start,
                start + linkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        requireView().findViewById<TextView>(R.id.description_text_view).text = spannableString
    
        // Without LinkMovementMethod the ClickableSpan would not receive taps on the text.
        requireView().findViewById<TextView>(R.id.description_text_view).movementMethod = LinkMovementMethod.getInstance()
        
        requireView().findViewById<AppCompatButton>(R.id.agree_button).setOnClickListener {
            // For a logged-in user the dialog stays open here; it closes only when the observer
            // below sees a SUCCESS result.
            if(User.isLoginCurrentUser()) viewModel.agreeToTermsOfService()
            else {
                // Logged-out path: saves the version locally and tells the host activity, if it
                // implements ServiceTermsAgreeListener. This branch does not dismiss the dialog
                // itself.
                App.getInstance().configPreferences.userVersion = newVersion
                (activity as? ServiceTermsAgreeListener)?.onAgreeClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    
        requireView().findViewById<TextView>(R.id.exit_text_view).setOnClickListener {
            // Exit closes both the dialog and the host activity.
            dismiss()
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    
        // Only SUCCESS closes the dialog; every other status is ignored, and the dialog stays open
        // with the agree button still usable.
        viewModel.agreeToTermsOfServiceLiveData.observe(this) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> dialog?.dismiss()
                else -> {
                }
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window size is set here, once the dialog exists: screen size minus fixed margins. If
        // dpToPx scales by a density of 3, a 1080x2340 px screen gives 1080-144=936 wide by
        // 2340-300=2040 high.
        val width =
            MeasUtils.getDeviceWidth(context) - MeasUtils.dpToPx(48f)
        val height =
            MeasUtils.getDeviceHeight(context) - MeasUtils.dpToPx(100f)
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius16_white)
        // Remove dim
        dialog?.window?.setDimAmount(0f)
    }

    /**
     * These overrides call the base method first and then pass visibility and lifecycle changes to
     * the analytics tracker.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
