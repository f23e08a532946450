package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState

/**
 * Animates the vertical drag offset back to zero with the default spring.
 */
private suspend fun verticalDragOffsetReset(verticalDragOffset: MutableFloatState) {
    // Starts from the current offset, so a reset interrupting a drag continues from there without
    // jumping.
    animate(
        initialValue = verticalDragOffset.floatValue,
        targetValue = 0f,
        animationSpec = spring()
    ) { value, _ ->
        verticalDragOffset.floatValue = value
    }
}
