/*
 * Sets the alpha state to fully opaque after 400 ms; cancelling earlier leaves it unchanged.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

private suspend fun showAfterDelay(alpha: MutableFloatState) {
    delay(400)
    alpha.floatValue = 1f
}
