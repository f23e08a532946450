/*
 * Asks the user to confirm account cancellation in a dialog that can only be closed by its two
 * buttons. The think button just dismisses. The confirm button dismisses and then runs the
 * caller's confirmClick. onActivityCreated sizes and styles the window.
 */
package com.velsavik.viewer.loginregister

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogConfirmCancelAccountBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils
import kotlin.jvm.JvmStatic

/**
 * 确认注销账号
 */
class ConfirmCancelAccountDialogFragment : DataBindingBaseDialogFragment<DialogConfirmCancelAccountBinding>() {

    /**
     * Set by the caller before or after showing. If it is null, confirm only closes the dialog.
     */
    var confirmClick: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(): ConfirmCancelAccountDialogFragment {
            return ConfirmCancelAccountDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches both leave the dialog open, forcing a choice between
        // the two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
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

    override fun initListener() {
        super.initListener()
        mBinding?.thinkTextView?.setOnClickListener {
            dismiss()
        }
        mBinding?.confirmTextView?.setOnClickListener {
            // Dismissal is requested before the callback runs, so the callback can open other
            // screens without this dialog reacting to further taps.
            dismiss()
            confirmClick?.invoke()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_cancel_account
    }
}
