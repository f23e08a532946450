/*
 * Has the same body as HideSheetAction: a suspend function of a CoroutineScope that hides the
 * given sheet.
 */
package com.app.mobile.pages.activity.share

/** Hides the share bottom sheet. */
private class HideSheetActionAlt(
    private val sheetState: androidx.compose.material3.SheetState,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The scope goes unused, and the caller stays suspended until hiding completes.
        sheetState.hide()
    }
}
