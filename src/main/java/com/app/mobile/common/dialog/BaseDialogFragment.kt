/*
 * Base class for dialogs that cannot be cancelled, sized to the device width minus getDP(64), with
 * a transparent window. It can hand a result back to whoever opened it. show() registers the
 * caller's callback in CallBackHelper under a fresh UUID and puts that UUID in the fragment
 * arguments. setResult() later finds the callback by that UUID, invokes it, and by default removes
 * it and dismisses. If the callback is still registered when the fragment is destroyed outside a
 * configuration change, onDestroy sends an empty map as the cancel result.
 */
package com.app.mobile.common.dialog

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.app.mobile.getDP
import com.app.mobile.services.utils.CallBackHelper
import com.app.mobile.services.utils.MeasUtils
import java.util.UUID

/**
 * 供 Dialog 页面基类使用，提供对话框宽度适配和回调传递返回值
 */
open class BaseDialogFragment : DialogFragment() {

    /**
     * Lazy, so the arguments are read on first use, after show() has already stored the key.
     */
    private val uuid by lazy {
        arguments?.getString(KEY_UUID).orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // For example, if getDeviceWidth returns 1080 and getDP(64) returns 192, the window is
            // 888 wide with wrap-content height.
            val dialogWidth = MeasUtils.getDeviceWidth(requireContext()) - getDP(64)
            setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setResult(data: Map<String, Any>, needDismiss: Boolean = true, consumeCallback: Boolean = true) {
        // When no callback is registered under this uuid, nothing happens at all, including no
        // dismiss, even if needDismiss is true.
        CallBackHelper.getCallBack(uuid)?.let { callBack ->
            (callBack as? ((Map<String, Any>) -> Unit))?.invoke(data)
            if (consumeCallback) {
                // Passing consumeCallback = false keeps the callback, so later calls reach it
                // again, including the empty-map call from onDestroy.
                CallBackHelper.removeCallBack(uuid)
            }
            if (needDismiss) {
                // Calling dismiss() after the state is saved would commit a transaction too late
                // and throw. The state-loss variant avoids that.
                if (parentFragmentManager.isStateSaved) { // 允许状态丢失
                    dismissAllowingStateLoss()
                } else {
                    dismiss()
                }
            }
        }
    }

    // 返回cancel
    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the recreated fragment keeps the same arguments and can
        // still reach the callback. Otherwise an empty map reports cancel, with no dismiss because
        // the fragment is already going away.
        if (!requireActivity().isChangingConfigurations) {
            setResult(emptyMap(), needDismiss = false)
        }
    }

    companion object {
        private const val KEY_UUID = "KEY_UUID"

        fun show(fragmentManager: FragmentManager, fragment: DialogFragment, callBack: ((Map<String, Any>) -> Unit)? = null): Boolean {
            return show(fragmentManager, fragment, "", callBack)
        }

        fun show(fragmentManager: FragmentManager, fragment: DialogFragment, tag: String, callBack: ((Map<String, Any>) -> Unit)? = null): Boolean {
            // Returns false before registering anything, so the callback is never stored for a
            // dialog that was not shown.
            if (fragmentManager.isStateSaved) {
                return false
            }
            callBack?.let {
                val uuid = UUID.randomUUID().toString()
                CallBackHelper.addCallBack(uuid, callBack)
                // Existing arguments are kept, and only the UUID key is added.
                val args = fragment.arguments ?: Bundle()
                args.putString(KEY_UUID, uuid)
                fragment.arguments = args
            }
            fragment.show(fragmentManager, tag)
            return true
        }
    }
}
