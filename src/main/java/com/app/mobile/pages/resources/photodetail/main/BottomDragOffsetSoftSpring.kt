package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState

/**
 * Springs the bottom drag offset back to zero with a soft, slightly bouncy spring.
 */
private suspend fun bottomDragOffsetSoftSpring(bottomDragOffset: MutableFloatState) {
    // Starts from the current offset, not a fixed value; damping 0.9 lets it overshoot zero
    // slightly before settling.
    animate(
        initialValue = bottomDragOffset.floatValue,
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.9f,
            stiffness = 700f
        )
    ) { value, _ ->
        bottomDragOffset.floatValue = value
    }
}
