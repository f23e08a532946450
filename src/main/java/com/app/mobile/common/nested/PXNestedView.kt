package com.app.mobile.common.nested

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Root layout for nested scroll: pinned header, collapsible panel, tool row, and horizontal tab pager.
 *
 * ## Slot parameters
 *
 * | Parameter | Placement |
 * |-----------|-----------|
 * | [headerContent] | Pinned at the top of the layout and drawn above the other slots. |
 * | [tabBarContent] | Placed at the top of the layout and moved by the collapse offset. |
 * | [bottomContent] | Vertically scrollable panel directly below [headerContent]; its height is the collapse range. |
 * | [toolView] | Vertically scrollable row below [bottomContent]; sticks below [headerContent] once collapsed. |
 *
 * Implementation uses custom [androidx.compose.ui.layout.Layout] measurement so [bottomContent] can collapse
 * against `state.scrollBehavior`; the pager height is the layout height minus [headerContent] and [toolView].
 *
 * @param state [PXNestedViewState] (pager, selected tab, scroll behavior wiring).
 * @param pages tab pages; each page's content is shown in the horizontal pager.
 * @param backgroundColor root surface behind layout.
 * @param headerContent optional full-width area pinned at the top.
 * @param tabBarContent optional area placed at the top that moves with the collapse offset.
 * @param bottomContent optional scrollable panel that collapses under [headerContent].
 * @param userScrollEnabled whether horizontal paging is enabled.
 * @param isRefreshing when [onRefresh] is non-null, shows pull-to-refresh state.
 * @param onRefresh null to disable [androidx.compose.material3.pulltorefresh.PullToRefreshBox].
 * @param toolView tool row slot; parameters are current tab index and selection callback (calls `selectTab`).
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PXNestedView(
    state: PXNestedViewState,
    pages: List<PXNestedViewElementDescriptor>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = colorResource(R.color.pageBgColor),
    headerContent: @Composable () -> Unit = {},
    tabBarContent: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
    userScrollEnabled: Boolean = true,
    isRefreshing: Boolean = false,
    onRefresh: (() -> Unit)? = null,
    toolView: @Composable (Int, (Int) -> Unit) -> Unit = { selected, onSelect ->
        com.app.mobile.common.nested.PXNestedViewToolView(pages, selected, onSelect)
    }
) {
    val coroutineScope = rememberCoroutineScope()
    val collapsibleState = state.scrollBehavior.state

    val layoutContent: @Composable () -> Unit = {
        Layout(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .clipToBounds()
                .nestedScroll(state.scrollBehavior.nestedScrollConnection),
            measurePolicy = remember(collapsibleState) {
                // Measurables are read by index, so the content block must emit exactly five
                // children in the slot order listed there.
                MeasurePolicy { measurables, constraints ->
                    val screenWidth = constraints.maxWidth
                    val screenHeight = constraints.maxHeight

                    // Dropping the minimums lets each slot take its own size instead of being
                    // stretched to the full layout. The maximums still cap it at the layout size.
                    val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

                    // tabBarContent（随折叠偏移移动）
                    val tabPlaceable = measurables[0].measure(looseConstraints)

                    // 固定在顶部的 headerContent（AppBar）
                    val headerPlaceable = measurables[1].measure(looseConstraints)

                    // bottomContent（scrollable，可折叠区域）
                    val bottomPlaceable = measurables[2].measure(looseConstraints)

                    // toolView 区域
                    val toolViewPlaceable = measurables[3].measure(looseConstraints)

                    // 同步 collapsibleState 中的 heightOffsetLimit，保持原有折叠比例
                    val newLimit = -bottomPlaceable.height.toFloat()
                    // When the panel's measured height changes, the offset is rescaled to keep the
                    // same collapsed fraction. Example: old limit -200 with offset -100 gives 0.5;
                    // a new limit of -300 then gives offset -150. A zero old limit counts as fully
                    // expanded, which avoids dividing by zero.
                    if (collapsibleState.heightOffsetLimit != newLimit) {
                        val oldLimit = collapsibleState.heightOffsetLimit
                        val collapsedFraction = if (oldLimit != 0f) {
                            (collapsibleState.heightOffset / oldLimit).coerceIn(0f, 1f)
                        } else 0f
                        collapsibleState.heightOffsetLimit = newLimit
                        collapsibleState.heightOffset = newLimit * collapsedFraction
                    }

                    // pagerContent 高度 = 屏幕高度 - headerContent 高度 - toolView 高度
                    val pagerHeight = (screenHeight - headerPlaceable.height - toolViewPlaceable.height).coerceAtLeast(0)
                    // The pager gets a fixed height. That height is clamped at zero when header
                    // and tool row together are taller than the layout.
                    val pagerPlaceable = measurables[4].measure(
                        constraints.copy(minWidth = 0, minHeight = pagerHeight, maxHeight = pagerHeight)
                    )

                    layout(screenWidth, screenHeight) {
                        // The offset is read inside the placement block, so collapse changes only
                        // need placement, not re-measurement. It is rounded once so every moving
                        // slot shifts by the same whole pixel amount.
                        val headerOffset = collapsibleState.heightOffset.roundToInt()
                        tabPlaceable.place(0, headerOffset)
                        // The pager sits at its fully expanded position and is shifted by the
                        // layer's translationY. Fully collapsed, its top lands just below header
                        // plus tool row and its bottom at the layout bottom. Expanded, it
                        // overflows below, and clipToBounds cuts it off.
                        pagerPlaceable.placeWithLayer(0, headerPlaceable.height + toolViewPlaceable.height + bottomPlaceable.height){
                            translationY = headerOffset.toFloat()
                        }
                        // The tool row follows directly under the panel. Once the offset reaches
                        // minus the panel height, it sits right under the header.
                        bottomPlaceable.place(0, headerPlaceable.height + headerOffset)
                        toolViewPlaceable.place(0, headerPlaceable.height + bottomPlaceable.height + headerOffset)
                        // headerContent 最后放置，叠在其他内容之上
                        headerPlaceable.place(0, 0)
                    }
                }
            },
            content = {
                // Slot order
                // children[0] = tabBarContent
                Box() {
                    tabBarContent()
                }
                // children[1] = headerContent（AppBar，固定）
                Box() {
                    headerContent()
                }
                // children[2] = bottomContent
                Box(modifier = Modifier.verticalScroll(rememberScrollState()))  {
                    bottomContent()
                }
                // children[3] = toolView
                Box(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // The callback is remembered so the tool row does not get a new lambda on each
                    // recomposition. The tab switch runs in the composition's coroutine scope.
                    val onToolSelect: (Int) -> Unit = remember(coroutineScope, state) {
                        { index: Int ->
                            coroutineScope.launch {
                                state.selectTab(index)
                            }
                        }
                    }
                    toolView(state.currentPage, onToolSelect)
                }
                // children[4] = pagerContent
                HorizontalPager(
                    state = state.pagerState,
                    modifier = Modifier.nestedScroll(
                        rememberPXNestedViewPagerScrollConnection(state.pagerState),
                    ),
                    userScrollEnabled = userScrollEnabled,
                ) { page ->
                    pages[page].content(PaddingValues(0.dp))
                }
            }
        )
    }

    // Pull-to-refresh wraps the layout only when a refresh handler is given. Otherwise a plain box
    // with the same modifier holds it.
    if (onRefresh != null) {
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier.fillMaxSize()
        ) {
            layoutContent()
        }
    } else {
        Box(modifier = modifier.fillMaxSize()) { layoutContent() }
    }
}
