/*
 * When the pager's current page differs from the last recorded one, this stores the new page,
 * calls the change callback, then raises that column's generation by one; if the page has not
 * changed, it does nothing.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal fun recordColumnChange(
    pagerState: PagerState,
    columnChanged: () -> Unit,
    columns: List<LibraryColumn>,
    columnGenerations: SnapshotStateMap<LibraryColumn, Int>,
    previousPage: MutableIntState
) {
    if (previousPage.intValue == pagerState.currentPage) {
        return
    }
    previousPage.intValue = pagerState.currentPage
    columnChanged()
    val column = columns[pagerState.currentPage]
    // A column with no stored count starts from 0, so its first visit stores 1.
    val nextGeneration = (columnGenerations[column] ?: 0) + 1
    columnGenerations[column] = nextGeneration
}
