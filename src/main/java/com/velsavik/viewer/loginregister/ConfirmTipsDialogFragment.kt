/*
 * Shows a confirmation dialog that the back key and outside taps cannot close, with an optional
 * title, a description and cancel/confirm buttons. newInstance packs the four strings into the
 * arguments, onCreate reads them back into the fields, initView writes them into the bound views
 * and initListener wires the buttons to the two callbacks. The callbacks are plain properties
 * rather than arguments, so callers set them on the instance after newInstance.
 */
package com.velsavik.viewer.loginregister

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogConfirmTipsBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils

class ConfirmTipsDialogFragment : DataBindingBaseDialogFragment<DialogConfirmTipsBinding>() {

    companion object {
        val CLASS_NAME = ConfirmTipsDialogFragment::class.java.simpleName
        private val KEY_TITLE = "${CLASS_NAME}.KEY_TITLE"
        private val KEY_DESCRIPTION = "${CLASS_NAME}.KEY_DESCRIPTION"
        private val KEY_CANCEL = "${CLASS_NAME}.KEY_CANCEL"
        private val KEY_CONFIRM = "${CLASS_NAME}.KEY_CONFIRM"

        @JvmStatic
        fun newInstance(title: String?, description: String, cancel: String, confirm: String): ConfirmTipsDialogFragment {
            val fragment = ConfirmTipsDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_DESCRIPTION, description)
            bundle.putString(KEY_CANCEL, cancel)
            bundle.putString(KEY_CONFIRM, confirm)
            fragment.arguments = bundle
            return fragment
        }
    }

    var title: String? = null
    var description: String = ""
    var cancel: String = ""
    var confirm: String = ""

    var cancelClick: (() -> Unit)? = null
    var confirmClick: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With both cancel paths off, the only ways to close the dialog are the two buttons
        // calling dismiss().
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(KEY_TITLE)
            description = it.getString(KEY_DESCRIPTION, "")
            // The string-resource default applies only when the key is absent or holds null, so it
            // never applies to arguments built by newInstance, which always stores a non-null
            // cancel.
            cancel = it.getString(KEY_CANCEL, getString(R.string.cancel))
            confirm = it.getString(KEY_CONFIRM, getString(R.string.confirm))
        }
    }

    override fun initView() {
        super.initView()
        mBinding?.run {
            // Both null and "" hide the title; GONE removes its space so the description sits at
            // the top.
            titleTextView?.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            titleTextView?.text = title ?: ""
            descriptionTextView?.text = description
            cancelTextView?.text = cancel
            confirmTextView?.text = confirm
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let {
            //设置dialog宽高
            val width = MeasUtils.getDeviceWidth(activity) - MeasUtils.dpToPx(80f)
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setBackgroundDrawableResource(R.drawable.bg_dialog_white)
            it.setLayout(width, height)
            it.attributes.windowAnimations = R.style.WindowFadeAnimation
        }
    }

    override fun initListener() {
        super.initListener()
        mBinding?.run {
            // Cancel runs its callback before dismissing, while confirm below dismisses first and
            // then runs its callback; a null callback only closes the dialog.
            cancelTextView?.setOnClickListener {
                cancelClick?.invoke()
                dismiss()
            }
            confirmTextView?.setOnClickListener {
                dismiss()
                confirmClick?.invoke()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_tips
    }

}
