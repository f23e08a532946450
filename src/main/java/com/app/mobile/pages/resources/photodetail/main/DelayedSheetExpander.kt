/*
 * Expands the bottom sheet through expandWhenAnchored after a 200 ms suspending pause.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.material3.SheetState

import com.app.mobile.expandWhenAnchored

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedSheetExpander(
    private val bottomSheetState: SheetState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so cancelling the caller's coroutine here skips the expansion.
        delay(200)
        bottomSheetState.expandWhenAnchored()
    }
}
