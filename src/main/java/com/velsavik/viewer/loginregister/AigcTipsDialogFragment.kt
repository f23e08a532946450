/*
 * Shows a notice dialog whose text is chosen by a resource type passed in through the fragment
 * arguments. newInstance stores the type in a Bundle, and onCreate reads it back before initView
 * picks the text. onActivityCreated sizes and styles the window. The know button dismisses the
 * dialog, and the dismissal is reported through onDismissCallback.
 */
package com.velsavik.viewer.loginregister

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.DialogAigcTipsBinding
import com.velsavik.core.app.base.DataBindingBaseDialogFragment
import com.velsavik.core.app.utils.MeasUtils
import kotlin.jvm.JvmStatic

/**
 * aigc 提示
 */
class AigcTipsDialogFragment : DataBindingBaseDialogFragment<DialogAigcTipsBinding>() {

    /**
     * Called from onDismiss after the framework handling, so it fires on any dismissal, including
     * the know button. A null value means nobody is notified.
     */
    var onDismissCallback: OnDismissCallback? = null

    /**
     * 资源类型
     */
    private var resourceType = 0

    companion object {
        val CLASS_NAME: String = AigcTipsDialogFragment::class.java.simpleName
        /**
         * The key is prefixed with the class's simple name.
         */
        private val KEY_RESOURCE_TYPE = "$CLASS_NAME.KEY_RESOURCE_TYPE"
        @JvmStatic
        fun newInstance(resourceType: Int): AigcTipsDialogFragment {
            val fragment = AigcTipsDialogFragment()
            val args = Bundle()
            args.putInt(KEY_RESOURCE_TYPE, resourceType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give 0, which falls into the else branch in initView.
        resourceType = arguments?.getInt(KEY_RESOURCE_TYPE) ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar so the layout fills the dialog window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.onDismiss()
    }

    override fun initView() {
        super.initView()
        // Only type 3 shows the graphic text. Any other value, including the default 0, shows the
        // photo text.
        when (resourceType) {
            3 -> {
                mBinding?.descriptionTextView?.text = getString(R.string.private_graphic)
            }
            else -> {
                mBinding?.descriptionTextView?.text = getString(R.string.private_photo)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_aigc_tips
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->
            val dialogSidePadding = 80f
            // The width is the device width minus 80 dp converted to pixels. For example, if 80 dp
            // converts to 240 px, a 1080 px wide screen gives 840 px.
            val width = MeasUtils.getDeviceWidth(activity) -
                    MeasUtils.dpToPx(dialogSidePadding)
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_white)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The height wraps the content, and the window fades in and out using this style.
            window.attributes.windowAnimations = R.style.WindowFadeAnimation
        }
    }

    override fun initListener() {
        super.initListener()
        mBinding?.knowTextView?.setOnClickListener {
            dismiss()
        }
    }

    interface OnDismissCallback {
        fun onDismiss()
    }

}
