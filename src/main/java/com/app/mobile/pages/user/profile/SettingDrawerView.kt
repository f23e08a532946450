package com.app.mobile.pages.user.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import com.tordenix.rum.android.sdk.track.TrackInstrument

/**
 * At most one drawer overlay exists; show does nothing while one is tracked.
 */
object SettingDrawerView {
    private var currentView: ComposeView? = null

    fun show(activity: Activity) {
        if (currentView != null) return

        val composeView = ComposeView(activity)
        // Set before attaching so that repeated show calls return early.
        currentView = composeView
        composeView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                TrackInstrument.trackViewOnClick(javaClass, v)
            }

            override fun onViewDetachedFromWindow(v: View) {
                TrackInstrument.trackViewOnClick(javaClass, v)
                // Clears only if the detached view is still the tracked one.
                if (currentView === v) {
                    currentView = null
                }
            }
        })

        composeView.setContent {
            // Removing the view fires the detach callback, which resets currentView.
            val close: () -> Unit = remember(composeView) {
                {
                    (composeView.parent as? ViewGroup)?.removeView(composeView)
                }
            }
            SettingDrawerContent(onClose = close)
        }

        val rootView = (activity.window.decorView as? ViewGroup)
        if (rootView != null) {
            rootView.addView(
                composeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            // Nothing was attached, so no detach callback will reset it; reset here so a later
            // show works.
            currentView = null
        }

        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
