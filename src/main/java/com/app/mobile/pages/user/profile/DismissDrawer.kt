/*
 * Slides the drawer to minus its width over 250 ms while a separately launched coroutine fades the
 * overlay to 0.
 */
package com.app.mobile.pages.user.profile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.dismissDrawer(
    drawerOffset: Animatable<Float, AnimationVector1D>,
    drawerWidthPx: Float,
    onDismissed: () -> Unit,
    completion: (() -> Unit)?,
    overlayAlpha: Animatable<Float, AnimationVector1D>,
) {
    // Fade the overlay out while the drawer slides off to the left
    launch { fadeOverlayOut(overlayAlpha) }
    drawerOffset.animateTo(-drawerWidthPx, animationSpec = tween(250))
    // Reached only after the slide returns, so the fade may still be running.
    onDismissed()
    completion?.invoke()
}
