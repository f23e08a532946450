package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState

/**
 * Springs the bottom drag offset back to zero with a stiff, non-bouncy spring.
 */
private suspend fun bottomDragOffsetStiffSpring(bottomDragOffset: MutableFloatState) {
    // No bounce and stiffness 3800, against 700 in the soft variant, so the offset reaches zero
    // quickly without overshooting.
    animate(
        initialValue = bottomDragOffset.floatValue,
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = 3800f
        )
    ) { value, _ ->
        bottomDragOffset.floatValue = value
    }
}
