/*
 * Slides a screen's root view up from below when it opens and back down when it closes, for opaque
 * animated presents. animateIn offsets the view by the slide distance and animates it back to 0 on
 * a posted frame, while animateOut moves it down by that distance and then runs onEnd.
 */
package com.app.mobile.services.flutter

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.app.mobile.services.navigation.NavigationPresentation

object OpaquePresentAnimator {
    private const val DURATION_MS = 300L

    fun shouldAnimate(presentation: NavigationPresentation): Boolean {
        return ModalActivityTransition.isOpaquePresent(presentation)
    }

    fun animateIn(root: View) {
        TrackInstrument.trackViewOnClick(javaClass, root)
        // Cancelling first stops a running slide so two animations do not compete over
        // translationY.
        root.animate().cancel()
        root.translationY = animationDistance(root)
        // Posted so the slide starts after the offset has been applied; an unmeasured view uses
        // the screen height as that offset.
        root.post {
            root.animate()
                .translationY(0f)
                .setDuration(DURATION_MS)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    fun animateOut(root: View, onEnd: () -> Unit) {
        root.animate().cancel()
        root.animate()
            .translationY(animationDistance(root))
            .setDuration(DURATION_MS)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { onEnd() }
            .start()
    }

    // Slide by the view's own height, or by the screen height before the view is laid out.
    private fun animationDistance(root: View): Float {
        val height = root.height.toFloat()
        // For example a laid-out view 1800 px tall slides 1800 px, while one still at height 0
        // uses the display height.
        if (height > 0f) return height
        return root.resources.displayMetrics.heightPixels.toFloat()
    }
}
