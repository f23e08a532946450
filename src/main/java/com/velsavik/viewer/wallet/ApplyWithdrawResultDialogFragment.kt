/*
 * Picks a success or failure icon, title and description from the one boolean that makeArgs puts
 * in the arguments, read once the view exists. The confirm text dismisses the dialog and then runs
 * the callback set through setCallbackListener.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseDialogFragment

/**
 * Tells the user whether the withdrawal was applied for. Closing it, by its button only, calls the
 * callback.
 */
class ApplyWithdrawResultDialogFragment : BaseDialogFragment() {

    companion object {
        private const val CLASS_NAME = "ApplyWithdrawResultDialogFragment"
        private const val KEY_IS_SUCCESS = "$CLASS_NAME.KEY_IS_SUCCESS"

        @JvmStatic
        fun newInstance(args: Bundle): ApplyWithdrawResultDialogFragment {
            return ApplyWithdrawResultDialogFragment().apply { arguments = args }
        }

        @JvmStatic
        fun makeArgs(isSuccess: Boolean): Bundle {
            return Bundle().apply { putBoolean(KEY_IS_SUCCESS, isSuccess) }
        }
    }

    /**
     * Held only in memory, not in the arguments, so a dialog the framework recreates has no
     * callback until setCallbackListener is called again.
     */
    private var callbackListener: (() -> Unit)? = null

    fun setCallbackListener(listener: () -> Unit) {
        callbackListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss it, which leaves the confirm text as the
        // only way to close it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_apply_withdraw_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments read as failure, and getBoolean already gives false for a missing key.
        val isSuccess = arguments?.getBoolean(KEY_IS_SUCCESS) ?: false
        view.findViewById<ImageView>(R.id.result_image_view).setImageResource(
            if (isSuccess) R.mipmap.icon_withdraw_success else R.mipmap.icon_withdraw_fail
        )
        view.findViewById<TextView>(R.id.result_text_view).setText(
            if (isSuccess) R.string.withdraw_apply_success else R.string.withdraw_apply_fail
        )
        view.findViewById<TextView>(R.id.result_description_text_view).setText(
            if (isSuccess) R.string.withdraw_apply_success_description else R.string.withdraw_apply_fail_description
        )
        view.findViewById<TextView>(R.id.confirm_text_view).setOnClickListener {
            dismiss()
            // Runs after dismiss, and is skipped when no listener was set.
            callbackListener?.invoke()
        }
    }
}
