/*
 * Animates a scroll to a pixel offset, truncating fractions (120.9 becomes 120).
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.foundation.ScrollState

private suspend fun ScrollState.scrollToTarget(targetY: Float) {
    animateScrollTo(targetY.toInt())
}
