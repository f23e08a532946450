/*
 * Plays a context-click haptic on the current activity's decor view. Nothing happens when there is
 * no current activity or window.
 */
package com.app.mobile.services.feedback

import android.view.HapticFeedbackConstants
import com.app.mobile.App

/**
 * Haptic feedback on the current screen.
 */
object PXFeedbackGenerator {
    fun playHapticFeedback() {
        App.instance.currentActivity?.window?.decorView?.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    }
}
