package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Sets the visible flag after a short delay.
 */
private suspend fun showVisibleAfterDelay(visible: MutableState<Boolean>) {
    // If the caller is cancelled within these 100 ms, the flag stays unchanged.
    delay(100)
    visible.value = true
}
