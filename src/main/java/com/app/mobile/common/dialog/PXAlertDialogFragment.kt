/*
 * Shows a full-screen, transparent alert dialog whose content is described by a string-keyed map,
 * and reports the user's choice as another map. newInstance stores the map as JSON in the
 * arguments bundle. On first access, payload parses it back and model turns it into a PXAlertModel
 * for PXAlertView. Action taps and closing are passed to setResult, and show registers onResult
 * through BaseDialogFragment.show.
 */
package com.app.mobile.common.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager
import com.app.mobile.R
import com.app.mobile.common.popup.PXAlertModel
import com.app.mobile.common.popup.PXAlertView
import com.app.mobile.common.popup.parsePXAlertModel
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.reflect.TypeToken

class PXAlertDialogFragment : BaseDialogFragment() {
    companion object {
        private const val KEY_PAYLOAD = "KEY_PAYLOAD"

        fun newInstance(data: Map<String, Any?>): PXAlertDialogFragment =
            PXAlertDialogFragment().apply {
                arguments = Bundle().apply {
                    // Stored as a single JSON string so that values of any type fit into the
                    // Bundle. The same gson instance parses it back in payload.
                    putString(KEY_PAYLOAD, GsonUtil.gson.toJson(data))
                }
            }

        fun show(
            fragmentManager: FragmentManager,
            data: Map<String, Any?>,
            onResult: (Map<String, Any?>) -> Unit,
        ) {
            BaseDialogFragment.show(fragmentManager, newInstance(data), onResult)
        }
    }

    private val payload: Map<String, Any?> by lazy {
        val raw = arguments?.getString(KEY_PAYLOAD).orEmpty()
        // A blank or missing payload, or JSON that parses to null, falls back to an empty map
        // instead of failing.
        if (raw.isBlank()) {
            emptyMap()
        } else {
            // The TypeToken keeps the generic Map type at runtime, so Gson builds a map rather
            // than an untyped object.
            val type = object : TypeToken<Map<String, Any?>>() {}.type
            GsonUtil.gson.fromJson<Map<String, Any?>>(raw, type) ?: emptyMap()
        }
    }

    private val model: PXAlertModel by lazy {
        parsePXAlertModel(payload)
    }

    override fun getTheme(): Int = R.style.Theme_PXAlertDialog

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return

        // Full-screen, transparent dialog window drawn edge-to-edge under the system bars.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A zero dim amount leaves the screen behind the dialog undarkened.
        window.setDimAmount(0f)

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        @Suppress("DEPRECATION")
        run {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Keyed on the fragment, so the same callback is kept across recompositions. An
                // action tap reports completion "action" with the tapped index; for example, index
                // 1 gives {completion=action, index=1}.
                val onAction = remember(this@PXAlertDialogFragment) {
                    { index: Int ->
                        setResult(mapOf("completion" to "action", "index" to index))
                    }
                }
                val onCancel = remember(this@PXAlertDialogFragment) {
                    {
                        setResult(mapOf("completion" to "cancel"))
                    }
                }
                PXAlertView(model = model, onAction = onAction, onClose = onCancel)
            }
        }
    }
}
