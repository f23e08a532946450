/*
 * Shows a confirmation dialog with two buttons before an unfollow action. The window has no title,
 * is sized relative to the screen and fades in and out. The action runs only through the callback
 * passed to setConfirmClick, after the dialog has dismissed itself, and the other button only
 * closes it.
 */
package com.velsavik.viewer.homefeed

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogUnfollowBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils

class ConfirmUnfollowDialogFragment : DataBindingBaseDialogFragment<DialogUnfollowBinding>() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This must happen before the dialog's content is set, which is why it is done right after
        // the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let { dialog ->
            dialog.window?.let {
                // The width leaves 40 dp free on each side. For example, a 1080 px wide screen at
                // density 3 gives 1080 minus 240, which is 840 px.
                val width: Int = MeasUtils.getDeviceWidth(activity) - MeasUtils.dpToPx(80f)
                it.setBackgroundDrawableResource(R.drawable.bg_dialog_white)
                it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                val lp = it.attributes
                lp.windowAnimations = R.style.WindowFadeAnimation
            }
        }
    }

    override fun initListener() {
        super.initListener()
        mBinding?.thinkTextView?.setOnClickListener {
            dismiss()
        }
        // The dialog closes before the callback runs. If no callback was set, the confirm button
        // only closes it.
        mBinding?.confirmTextView?.setOnClickListener {
            dismiss()
            confirmClick?.invoke()
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.dialog_unfollow
    }

    /**
     * This is a plain field and is not saved in the arguments, so it is null again if the system
     * recreates the fragment, and callers must set it after newInstance.
     */
    private var confirmClick: (() -> Unit)? = null

    fun setConfirmClick(confirmClick: (() -> Unit)?) {
        this.confirmClick = confirmClick
    }

    companion object {
        @JvmStatic
        fun newInstance() = ConfirmUnfollowDialogFragment()
    }
}
