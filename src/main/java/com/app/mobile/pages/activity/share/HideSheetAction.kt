/*
 * Wraps a sheet-hiding call as a suspend function that takes a CoroutineScope, for use where such
 * lambdas are expected.
 */
package com.app.mobile.pages.activity.share

/** Hides the share bottom sheet. */
private class HideSheetAction(
    private val sheetState: androidx.compose.material3.SheetState,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The scope argument goes unused; hide() suspends the caller while the sheet animates to
        // hidden.
        sheetState.hide()
    }
}
