/*
 * Creates the pager state for the given page count and the shared top-bar scroll behavior, then
 * remembers one PXNestedViewState that pairs them.
 */
@file:JvmName("PXNestedViewStateKt")

package com.app.mobile.common.nested

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.app.mobile.common.view.topbar.scrollBehavior

/**
 * 创建并 remember 一个 [PXNestedViewState] 状态句柄，供上层控制：
 * 切 tab、滚到某页、展开折叠头。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberPXNestedViewState(
    numberOfPages: Int,
): PXNestedViewState {
    val pagerState = rememberPagerState(pageCount = { numberOfPages })
    val scrollBehavior = scrollBehavior()

    // Keyed on both objects, so a new handle is created only when either underlying state instance
    // is replaced.
    return remember(pagerState, scrollBehavior) {
        PXNestedViewState(pagerState, scrollBehavior)
    }
}
