/*
 * Expands the bottom sheet through expandWhenAnchored straight away, with no pause first, as a
 * suspending call.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.material3.SheetState

import com.app.mobile.expandWhenAnchored

import kotlinx.coroutines.CoroutineScope

internal class SheetExpander(
    private val bottomSheetState: SheetState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bottomSheetState.expandWhenAnchored()
    }
}
