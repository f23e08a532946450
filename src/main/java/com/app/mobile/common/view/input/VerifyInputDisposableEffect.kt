/*
 * When disposed, removes the given ComposeView from the activity's decor view; nothing happens if
 * the activity is null or its decor view is not a ViewGroup.
 */
package com.app.mobile.common.view.input

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.ComposeView

class VerifyInputDisposableEffect(
    private val activity: Activity?,
    private val composeView: ComposeView
) : DisposableEffectResult {
    override fun dispose() {
        (activity?.window?.decorView as? ViewGroup)?.removeView(composeView)
    }
}
