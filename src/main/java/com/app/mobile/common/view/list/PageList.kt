/*
 * Shows a LazyColumn with a fixed leading list first, then paged items, then optional footer,
 * shimmer, error and empty rows. Each derivedStateOf flag combines the leading list's size, the
 * paged item count and the Paging load states. The shimmer, error and empty rows therefore appear
 * only while both sources hold no items. maxItems caps how many paged rows follow the leading
 * ones. peekOrNull reads a paged item by index and returns null when the index is out of range.
 */
package com.app.mobile.common.view.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * Paging list with optional leading items, append footer, shimmer, error and empty states.
 */
@Composable
fun <T : Any> PageList(
    modifier: Modifier = Modifier,
    pageList: LazyPagingItems<T>,
    list: List<T> = listOf(),
    content: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
    shimmer: @Composable() () -> Unit,
    emptyState: @Composable () -> Unit,
    errorContent: @Composable (msg: String) -> Unit = {},
    state: LazyListState = rememberLazyListState(),
    values: PaddingValues = PaddingValues(0.dp),
    spacing: Dp = 16.dp,
    maxItems: Int? = null,  // Limit number of items to show
    config: AppendFooterConfig? = null, // Append footer
) {
    // True only while both sources hold no items and refresh is Loading. The pageList and list
    // keys rebuild the derived state when either instance changes.
    val showShimmer by remember(pageList, list) {
        derivedStateOf {
            list.size + pageList.itemCount <= 0 &&
                    pageList.loadState.refresh is LoadState.Loading
        }
    }
    // The empty state needs refresh done and append NotLoading with endOfPaginationReached. An
    // empty first page is not shown as empty while later pages may still arrive.
    val isEnd by remember(pageList, list) {
        derivedStateOf {
            (list.size + pageList.itemCount) <= 0 &&
                    pageList.loadState.refresh is LoadState.NotLoading &&
                    pageList.loadState.append is LoadState.NotLoading &&
                    pageList.loadState.append.endOfPaginationReached
        }
    }

    // Check if append is loading
    val isAppendLoading = remember(pageList) {
        // Held as a State object rather than delegated, so showAppendFooter can use it as a key
        // and read its value.
        derivedStateOf {
            pageList.loadState.append is LoadState.Loading
        }
    }

    // Show append footer if loading OR if has maxItems limit with custom footer content
    val showAppendFooter = remember(config, maxItems, isAppendLoading) {
        // The footer also stays visible, with or without loading, whenever maxItems is set and
        // config has customContent.
        derivedStateOf {
            isAppendLoading.value ||
                    (maxItems != null && config?.customContent != null)
        }
    }
    // A refresh error shows this row only when nothing is listed, so items already on screen stay
    // in place.
    val showError by remember(pageList, list) {
        derivedStateOf {
            list.size + pageList.itemCount <= 0 &&
                    pageList.loadState.refresh is LoadState.Error
        }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = state,
        contentPadding = values,
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        itemsIndexed(list) { index, item ->
            content(index, item)
        }

        // Calculate actual item count to show (limited by maxItems if specified)
        val itemCount = if (maxItems != null) {
            // For example, maxItems 5 with 2 leading items and 10 paged items gives remainingSlots
            // 3, so 3 rows. With 7 leading items, -2 is coerced to 0, so no paged rows.
            val remainingSlots = maxItems - list.size
            minOf(pageList.itemCount, remainingSlots).coerceAtLeast(0)
        } else {
            pageList.itemCount
        }

        // Indices passed to content continue after the leading items. Null placeholders from
        // pageList[index] render as empty items.
        items(itemCount) { index ->
            pageList[index]?.let { content(index + list.size, it) }
        }

        // Append footer - show when loading OR when maxItems limit + custom content is configured
        if (showAppendFooter.value) {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // config is smart-cast here. A CUSTOM type with null customContent leaves the
                    // Box empty.
                    if (config?.type == AppendFooterType.CUSTOM) {
                        // Custom footer content
                        config.customContent?.invoke()
                    } else {
                        // Default loading indicator
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Default footer used for any non-CUSTOM type or a null config.
                            CircularProgressIndicator(
                                modifier = Modifier.size(13.dp),
                                color = colorResource(R.color.textPrimaryColor),
                                strokeWidth = 1.5.dp
                            )
                            Text(
                                stringResource(R.string.app_loading),
                                style = PxTextStyle.body_medium_s(),
                                color = colorResource(R.color.textQuaternaryColor)
                            )
                        }
                    }
                }
            }
        }

        if (showShimmer)
            item { shimmer() }

        if (showError)
            // The cast relies on showError having seen refresh as Error. A null message becomes an
            // empty string.
            item { errorContent.invoke((pageList.loadState.refresh as LoadState.Error).error.message.orEmpty()) }

        if (isEnd) {
            item { emptyState() }
        }
        // With spacedBy, this empty trailing item adds one spacing gap after the last visible row.
        item {}
    }
}

/**
 * Uses peek, which reads without triggering a page load. The range check turns indices such as -1
 * or itemCount into null instead of an out-of-bounds access.
 */
fun <T : Any> LazyPagingItems<T>.peekOrNull(index: Int): T? =
    if (index in 0..<itemCount) peek(index) else null
