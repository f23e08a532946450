/*
 * Starts activities for navigation presentations and controls the system window animation around
 * them. An opaque, animated present suppresses the system open and close transitions, the same
 * check OpaquePresentAnimator uses, while a transparent present from MainActivity or
 * BaseFlutterActivity first snapshots the presenting screen.
 */
package com.app.mobile.services.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.services.navigation.NavigationPresentation

object ModalActivityTransition {
    fun isOpaquePresent(presentation: NavigationPresentation): Boolean {
        // All three flags must hold; for example an animated but transparent present returns false
        // and keeps the system transition.
        return presentation.isPresent && !presentation.isTransparent && presentation.isAnimated
    }

    fun start(context: Context, intent: Intent, presentation: NavigationPresentation) {
        val activity = context as? Activity
        // A non-Activity context gets no snapshot and no transition override.
        if (activity == null) {
            context.startActivity(intent)
            return
        }

        if (presentation.shouldPresent) {
            // capture is called for any shouldPresent start, with this flag saying whether the
            // transparent case over MainActivity or BaseFlutterActivity applies.
            val shouldCapture = presentation.isTransparent &&
                (activity is MainActivity || activity is com.app.mobile.services.flutter.BaseFlutterActivity)
            PresentingActivitySnapshot.capture(activity, shouldCapture)
        }

        activity.startActivity(intent)
        // The override comes after startActivity so that it applies to the transition that call
        // begins.
        if (isOpaquePresent(presentation)) {
            suppressSystemTransition(activity, Activity.OVERRIDE_TRANSITION_OPEN)
        }
    }

    fun applyClose(activity: Activity, presentation: NavigationPresentation) {
        if (!isOpaquePresent(presentation)) {
            return
        }
        suppressSystemTransition(activity, Activity.OVERRIDE_TRANSITION_CLOSE)
    }

    @Suppress("DEPRECATION")
    private fun suppressSystemTransition(activity: Activity, transitionType: Int) {
        // From Android 14 the per-activity override is used instead of the deprecated
        // overridePendingTransition; both pass 0 animations to turn the system animation off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(transitionType, 0, 0)
        } else {
            activity.overridePendingTransition(0, 0)
        }
    }
}
