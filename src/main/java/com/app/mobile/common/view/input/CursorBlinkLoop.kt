/*
 * Flips the cursor's visibility every 500 ms until the coroutine is cancelled, so one on/off cycle
 * takes 1 s.
 */
package com.app.mobile.common.view.input

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun cursorBlinkLoop(isShown: MutableState<Boolean>) {
    while (true) {
        delay(500)
        isShown.value = !isShown.value
    }
}
