/*
 * Animates the overlay alpha up to 1 over 300 ms, suspending until it finishes.
 */
package com.app.mobile.pages.user.profile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun fadeOverlayIn(overlayAlpha: Animatable<Float, AnimationVector1D>) {
    overlayAlpha.animateTo(1f, animationSpec = tween(300))
}
