package com.velsavik.viewer.loginregister

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogGuideLoginBottomFloatingBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment

/**
 * A bar floating at the bottom of a page browsed without signing in, asking the visitor to sign
 * in. Touches outside it reach the page below; it closes with its close button or on login.
 */
class GuideLoginBottomFloatingDialog : DataBindingBaseDialogFragment<DialogGuideLoginBottomFloatingBinding>() {

    override fun getLayoutResId(): Int = R.layout.dialog_guide_login_bottom_floating

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initListener() {
        super.initListener()
        mBinding.closeImageView.setOnClickListener { dismiss() }
        mBinding.loginButton.setOnClickListener {
            dismiss()
            LoginRegisterActivity.startInstance(requireContext())
        }
    }
}
