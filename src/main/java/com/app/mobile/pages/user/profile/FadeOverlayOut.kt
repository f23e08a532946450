/*
 * Animates the overlay alpha down to 0 over 250 ms, as long as the drawer's slide-out.
 */
package com.app.mobile.pages.user.profile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun fadeOverlayOut(overlayAlpha: Animatable<Float, AnimationVector1D>) {
    overlayAlpha.animateTo(0f, animationSpec = tween(250))
}
