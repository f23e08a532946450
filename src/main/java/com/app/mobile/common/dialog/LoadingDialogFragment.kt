/*
 * Shows a loading spinner with a caption inside a dialog fragment. The caption goes through
 * newInstance into the fragment's arguments bundle, is read lazily by tips, and is drawn by a
 * Compose LoadingView on a rounded card. onStart then shrinks the dialog window so it wraps that
 * card. Create instances through newInstance so that the caption is stored in the arguments.
 */
package com.app.mobile.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.common.view.LoadingView

class LoadingDialogFragment : BaseDialogFragment() {

    /**
     * Read once, on first access. A missing arguments bundle or key gives an empty caption, and
     * LoadingView still receives it with showTitle set.
     */
    val tips: String by lazy {
        arguments?.getString(KEY_ARG_TIPS) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            color = colorResource(id = R.color.blackWhiteColor),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(20.dp),
                    contentAlignment = Alignment.TopStart
                ){
                    LoadingView(
                        modifier = Modifier.wrapContentSize(),
                        radius = 24.dp,
                        title = tips,
                        color = colorResource(id = R.color.whiteBlackColor),
                        showTitle = true
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after the dialog window exists. Wrapping both dimensions keeps the window no
        // larger than the padded, rounded card.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val CLASS_NAME = "LoadingDialogFragment"
        val LOADING_TAG: String = "loading"
        /**
         * Namespaced with the class name, so the bundle key reads as belonging to this fragment.
         */
        private val KEY_ARG_TIPS = "$CLASS_NAME.KEY_ARG_TIPS"

        fun newInstance(tips: String): LoadingDialogFragment = LoadingDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ARG_TIPS, tips)
            }
        }
    }
}
