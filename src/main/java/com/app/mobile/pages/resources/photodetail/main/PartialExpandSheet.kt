package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Moves the bottom sheet to its partially expanded state.
 */
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun partialExpandSheet(sheetState: SheetState) {
    // Suspends until the sheet settles; cancelling the caller stops it partway.
    sheetState.partialExpand()
}
