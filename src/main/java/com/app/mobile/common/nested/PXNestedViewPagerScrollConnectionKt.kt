/*
 * Builds the pager's default page nested-scroll connection for the given state and orientation,
 * wraps it so that flings skip it, and keeps that wrapper across recompositions.
 */
@file:JvmName("PXNestedViewPagerScrollConnectionKt")

package com.app.mobile.common.nested

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun rememberPXNestedViewPagerScrollConnection(
    pagerState: PagerState,
    orientation: Orientation = Orientation.Horizontal,
): NestedScrollConnection {
    val connection = PagerDefaults.pageNestedScrollConnection(pagerState, orientation)
    // Keyed on both arguments, so the wrapper and the delegate it captured are rebuilt only when
    // the pager state or the orientation changes.
    return remember(pagerState, orientation) {
        PXNestedViewPagerScrollConnection(connection)
    }
}
