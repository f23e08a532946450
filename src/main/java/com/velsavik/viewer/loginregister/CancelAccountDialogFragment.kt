/*
 * Shows a dialog explaining that account deletion is unavailable, with the contact email inside
 * the description made tappable. initView finds the email string inside the description and covers
 * that range with a ClickableSpan. Tapping the span copies the email to the clipboard and shows a
 * toast. The window is sized in onActivityCreated, and the know button dismisses the dialog.
 */
package com.velsavik.viewer.loginregister

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogCancelAccountBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.sdk.utils.ToastUtil
import kotlin.jvm.JvmStatic

/**
 * 注销账号暂未支持
 */
class CancelAccountDialogFragment : DataBindingBaseDialogFragment<DialogCancelAccountBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): CancelAccountDialogFragment {
            return CancelAccountDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar so the layout fills the dialog window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->
            val dialogSidePadding = 80f
            // The width is the device width minus 80 dp in pixels, and the height wraps the
            // content.
            val width = MeasUtils.getDeviceWidth(activity) -
                    MeasUtils.dpToPx(dialogSidePadding)
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_white)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.attributes.windowAnimations = R.style.WindowFadeAnimation
        }
    }

    override fun initView() {
        super.initView()
        val londing = getString(R.string.logout_not_supported_description)
        val keyWords = getString(R.string.logout_not_supported_email)
        // The spannable is built from the same resource as londing, so offsets found in londing
        // line up with spanStr.
        val spanStr = SpannableString(getString(R.string.logout_not_supported_description))
        // The span runs from the email's first index to that index plus its length. For example,
        // an email starting at 20 with length 15 covers 20 through 34. INCLUSIVE_EXCLUSIVE extends
        // the span only when text is inserted at its start.
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The email is used as both the clip label and the copied text.
                val clip = ClipData.newPlainText(keyWords, keyWords)
                clipboard.setPrimaryClip(clip)
                ToastUtil.showToast(R.string.copy_email_success)
                // Sets the TextView highlight to transparent so the tapped link is not drawn with
                // a highlight background.
                mBinding.descriptionTextView.highlightColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)
            }
            // Draws the email in pxBlue without an underline, overriding the default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.pxBlue)
                ds.isUnderlineText = false
            }
        }, londing.indexOf(keyWords), londing.indexOf(keyWords)
                + keyWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.descriptionTextView.text = spanStr
        // setTextSize(float) interprets the value in sp.
        mBinding.descriptionTextView.textSize = 14f
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
        mBinding.descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initListener() {
        super.initListener()
        mBinding?.knowTextView?.setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_cancel_account
    }
}
