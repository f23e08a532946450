/*
 * Shows a one-line tip at the top of the screen in a full-width, transparent, undimmed dialog. The
 * text comes from the arguments packed by newInstance and is read back in onViewCreated, and the
 * tips property can change it later. The dialog closes from its own button or as soon as the host
 * pauses.
 */
package com.velsavik.viewer.uploadv2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils

class TopTipsDialog : DialogFragment() {

    /**
     * 提示语，设置时同步更新到视图
     */
    var tips: String? = null
        set(value) {
            // The setter writes straight to the view through requireView. Assigning it before
            // onCreateView has returned a view, or after the view is destroyed, therefore throws
            // IllegalStateException.
            field = value
            requireView().findViewById<TextView>(R.id.text_view_tips)?.text = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog2)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window setup happens here, after the dialog exists. The width is set to the device width
        // as given by MeasUtils, the height wraps the content, and the window is anchored to the
        // top.
        dialog?.window?.setLayout(MeasUtils.getDeviceWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setGravity(Gravity.TOP)
        // 去掉半透明遮罩
        dialog?.window?.setDimAmount(0.0f)
        (dialog?.window?.attributes as WindowManager.LayoutParams).flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_top_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tips = arguments?.getString(KEY_TIPS)
        tips?.let {
            requireView().findViewById<TextView>(R.id.text_view_tips).text = it
        }
        requireView().findViewById<TextView>(R.id.text_view_got_it).setOnClickListener {
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the tip never outlives the user leaving the screen or the app
        // moving to the background.
        dismiss()
    }

    companion object {
        const val CLASS_NAME = "TopTipsDialog"
        private val KEY_TIPS = "$CLASS_NAME.KEY_TIPS"
        @JvmStatic
        fun newInstance(tips: String): TopTipsDialog {
            val args = Bundle()
            args.putString(KEY_TIPS, tips)
            val fragment = TopTipsDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
