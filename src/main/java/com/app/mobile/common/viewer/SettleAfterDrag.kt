/*
 * Forwards every argument unchanged to settleVerticalOffset, so code that finishes a drag takes a
 * single settle path with the same pager, scope, offset and height state.
 */
package com.app.mobile.common.viewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

internal fun settleAfterDrag(
    onDismiss: (Int) -> Unit,
    pagerState: PagerState,
    scope: CoroutineScope,
    verticalOffset: MutableFloatState,
    containerHeight: MutableIntState
) {
    settleVerticalOffset(onDismiss, pagerState, scope, verticalOffset, containerHeight)
}
