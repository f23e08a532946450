/*
 * Shows a centred dialog whose single submit button runs the caller's dialogListener and then
 * closes the dialog. makeArgs packs one boolean into a Bundle, and newInstance attaches that
 * Bundle as the fragment's arguments. The dialog is created without a title. Its window is given a
 * background, a fixed width and a fade animation once the activity exists.
 */
package com.velsavik.viewer.shared.realidentityauth

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import kotlinx.android.synthetic.main.dialog_fragment_real_identity_auth_pass.*
import kotlin.jvm.JvmStatic

/**
 * 实名认证通过弹窗
 */
class RealIdentityAuthPassFragment : DialogFragment() {

    companion object {
        private val CLASS_NAME = "RealIdentityAuthPassFragment"
        /**
         * Prefixing the key with the class name keeps it distinct from other keys placed in the
         * same Bundle.
         */
        private val KEY_IS_REAL_IDENTITY_AUTH_RPB = "$CLASS_NAME.KEY_IS_REAL_IDENTITY_AUTH_RPB"

        @JvmStatic
        fun makeArgs(isRealIdentityAuthRPB: Boolean): Bundle {
            return Bundle().apply {
                putBoolean(KEY_IS_REAL_IDENTITY_AUTH_RPB, isRealIdentityAuthRPB)
            }
        }

        @JvmStatic
        fun newInstance(args: Bundle) = RealIdentityAuthPassFragment().apply {
            arguments = args
        }
    }

    /**
     * Null means the submit tap only closes the dialog; being a plain property, it is not restored
     * if the system recreates the fragment.
     */
    var dialogListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run here, before the dialog's content is set, because requesting a window feature
        // after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius10_white)
        // The width is the device width minus 80dp. If dpToPx(80F) gives 240 on a 1080-pixel-wide
        // screen, the dialog is 840 pixels wide and centred.
        val width = MeasUtils.getDeviceWidth(activity as Context) - MeasUtils.dpToPx(80F)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.windowAnimations = R.style.WindowFadeAnimation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_real_identity_auth_pass, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        submit_button.setOnClickListener {
            dialogListener?.invoke()
            // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved
            // its state, where dismiss() would throw.
            dismissAllowingStateLoss()
        }
    }

}
