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
import androidx.lifecycle.ViewModelProvider

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.webview.WebViewActivity

/**
 * 服务条款弹窗 (first run): the service terms and the privacy policy, each linked to its web page.
 * Agreeing stores the server's terms version (lastVersion) and tells the host through
 * ServiceTermsAgreeListener; a logged-in user's agreement is also sent to the server first.
 * Exit closes the host too, so nothing is used before agreeing.
 */
class ServiceTermsDialogFragment : DialogFragment() {

    companion object {
        private const val CLASS_NAME = "ServiceTermsDialogFragment"
        private const val KEY_LAST_VERSION = "$CLASS_NAME.KEY_LAST_VERSION"
        private const val KEY_LOCAL_VERSION = "$CLASS_NAME.KEY_LOCAL_VERSION"

        @JvmStatic
        fun newInstance(args: Bundle): ServiceTermsDialogFragment =
            ServiceTermsDialogFragment().apply {
                arguments = args
            }

        @JvmStatic
        fun markArgs(lastVersion: Int, localVersion: Int) = Bundle().apply {
            putInt(KEY_LAST_VERSION, lastVersion)
            putInt(KEY_LOCAL_VERSION, localVersion)
        }
    }

    private lateinit var viewModel: ServiceTermsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.PxDialogTheme)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_service_terms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lastVersion = arguments?.getInt(KEY_LAST_VERSION) ?: 0
        viewModel = ViewModelProvider(this)[ServiceTermsViewModel::class.java]

        val text = getString(R.string.service_terms_description)
        val spannableString = SpannableString(text)
        linkText(spannableString, text, getString(R.string.community_network_service_usage_agreement), WebPathUtil.getServiceTermsUrl())
        linkText(spannableString, text, getString(R.string.privacy_policy), WebPathUtil.getPrivacyTermsUrl())
        val descriptionTextView = view.findViewById<TextView>(R.id.description_text_view)
        descriptionTextView.text = spannableString
        // A ClickableSpan gets no taps unless the TextView has a LinkMovementMethod.
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<AppCompatButton>(R.id.agree_button).setOnClickListener {
            if (User.isLoginCurrentUser()) {
                viewModel.agreeToTermsOfService()
            } else {
                agreed(lastVersion)
            }
        }
        view.findViewById<TextView>(R.id.exit_text_view).setOnClickListener {
            dismiss()
            activity?.finish()
        }
        viewModel.agreeToTermsOfServiceLiveData.observe(viewLifecycleOwner) {
            // A failed request leaves the dialog open, so the user can tap agree again.
            if (it.status == ApiResponse.Status.SUCCESS) {
                agreed(lastVersion)
            }
        }
    }

    private fun agreed(lastVersion: Int) {
        App.getInstance().configPreferences.userVersion = lastVersion
        dismiss()
        (activity as? ServiceTermsAgreeListener)?.onAgreeClick()
    }

    /**
     * Links the first occurrence of linkText in text to url, drawn in pxBlue with no underline.
     * Text that does not hold linkText stays plain.
     */
    private fun linkText(spannableString: SpannableString, text: String, linkText: String, url: String) {
        val start = text.indexOf(linkText)
        if (start < 0) return
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWebViewActivity(context, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.pxBlue)
                ds.isUnderlineText = false
            }
        }, start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val width = MeasUtils.getDeviceWidth(context) - MeasUtils.dpToPx(48f)
        val height = MeasUtils.getDeviceHeight(context) - MeasUtils.dpToPx(100f)
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius16_white)
    }
}
