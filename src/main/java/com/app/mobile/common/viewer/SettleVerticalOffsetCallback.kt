/*
 * Captures the settle arguments once, so each invoke calls settleAfterDrag with the same pager,
 * scope and mutable state. Because it is a () -> Unit, it fits anywhere a plain no-argument
 * callback is expected.
 */
package com.app.mobile.common.viewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

private class SettleVerticalOffsetCallback(
    private val onDismiss: (Int) -> Unit,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val verticalOffset: MutableFloatState,
    private val containerHeight: MutableIntState
) : () -> Unit {
    override fun invoke() {
        settleAfterDrag(
            onDismiss = onDismiss,
            pagerState = pagerState,
            scope = scope,
            verticalOffset = verticalOffset,
            containerHeight = containerHeight
        )
    }
}
