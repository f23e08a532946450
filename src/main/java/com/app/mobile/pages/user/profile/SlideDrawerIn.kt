/*
 * Slides the drawer to offset 0 over 300 ms, as long as the overlay fade-in.
 */
package com.app.mobile.pages.user.profile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun slideDrawerIn(drawerOffset: Animatable<Float, AnimationVector1D>) {
    drawerOffset.animateTo(0f, animationSpec = tween(300))
}
