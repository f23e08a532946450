/*
 * Adapts the pager's own nested-scroll connection so that scroll offsets still pass through it
 * while flings bypass it.
 */
package com.app.mobile.common.nested

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * 包装 Pager 的嵌套滚动连接：滚动阶段交给 delegate 处理，
 * onPostFling 不消费任何速度，剩余速度交给外层容器。
 */
internal class PXNestedViewPagerScrollConnection(
    private val delegate: NestedScrollConnection
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return delegate.onPreScroll(available, source)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return delegate.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // The interface default returns Velocity.Zero, so the delegate's onPreFling is never
        // called and no velocity is consumed before the child flings.
        return super.onPreFling(available)
    }

    /**
     * The delegate's onPostFling is skipped too, so all leftover velocity goes to the parents.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
        Velocity.Zero
}
