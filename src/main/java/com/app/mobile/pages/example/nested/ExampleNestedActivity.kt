/*
 * Builds a demo screen where a nested scroll container holds a pinned top bar, a banner that fades
 * as it collapses, and three tabbed pages. Two paging flows from the view model are collected into
 * LazyPagingItems and passed into the first two page descriptors. A pull gesture raises a flag and
 * refreshes both lists, and the refresh indicator is derived from that flag plus both lists'
 * refresh load states. The banner's opacity is read from the collapsed fraction held in the same
 * nested state object that drives the container.
 */
package com.app.mobile.pages.example.nested

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.common.nested.PXNestedView
import com.app.mobile.common.nested.PXNestedViewElementDescriptor
import com.app.mobile.common.nested.rememberPXNestedViewState

/**
 * 嵌套滚动 demo：基于 `PXNestedView`，包含固定顶栏、可折叠 banner 和三个页面。
 *
 * 关键点：
 * 1. rememberPXNestedViewState(elementCount = 3) 维护三页共享状态
 * 2. 下拉一次同时刷新两份 LazyPagingItems
 */
class ExampleNestedActivity : BaseActivity() {

    private val viewModel: ExampleNestedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Both collections happen inside setContent, so paging data survives recomposition
            // here, while the flows themselves live in the activity-scoped view model.
            val forYouItems = viewModel.forYouFlow.collectAsLazyPagingItems()
            val myResourcesItems = viewModel.myResourcesFlow.collectAsLazyPagingItems()

            val nestedState = rememberPXNestedViewState(numberOfPages = 3)

            // 只有手动下拉后，且任意一份列表正在刷新时才算 refreshing
            val manuallyTriggered = remember { mutableStateOf(false) }
            // Reading both loadState values inside derivedStateOf recomputes the flag whenever
            // either list's state changes. Before any pull, an initial Loading gives false because
            // the flag is still false. After a pull, the result stays true until both lists leave
            // Loading.
            val isRefreshing by remember {
                derivedStateOf {
                    manuallyTriggered.value &&
                        (forYouItems.loadState.refresh is LoadState.Loading ||
                            myResourcesItems.loadState.refresh is LoadState.Loading)
                }
            }

            // The list is keyed on both LazyPagingItems instances because each content lambda
            // captures one of them. A new instance rebuilds the descriptors so a page never
            // renders a stale list.
            val elements = remember(forYouItems, myResourcesItems) {
                listOf(
                    PXNestedViewElementDescriptor(
                        title = "For You",
                        content = { ExampleNestedForYouPage(forYouItems) },
                    ),
                    PXNestedViewElementDescriptor(
                        title = "Resources",
                        content = { ExampleNestedGridPage(myResourcesItems, columns = 2) },
                    ),
                    PXNestedViewElementDescriptor(
                        title = "Web",
                        content = { ExampleNestedWebPage() },
                    ),
                )
            }

            // The flag is set before the refresh calls. When the Loading state arrives, the
            // derived value already sees the pull and turns the indicator on.
            val onRefresh = {
                manuallyTriggered.value = true
                forYouItems.refresh()
                myResourcesItems.refresh()
            }

            // safeDrawingPadding keeps the pinned bar and banner clear of system bars and cutouts.
            Box(modifier = Modifier.safeDrawingPadding().fillMaxSize()) {
                // The fraction is passed as a lambda, so the banner reads the current value of
                // nestedState.collapsedFraction each time it composes.
                PXNestedView(
                    state = nestedState,
                    pages = elements,
                    headerContent = { PinnedTopBar(onBack = { finish() }) },
                    bottomContent = {
                        CollapsingBanner(collapsedFraction = { nestedState.collapsedFraction })
                    },
                    isRefreshing = isRefreshing,
                    onRefresh = onRefresh,
                )
            }
        }
    }

    /**
     * This bar is a fixed 44dp row. The back icon is pinned to the start edge and the title stays
     * centred regardless of the icon's width.
     */
    @Composable
    private fun PinnedTopBar(onBack: () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.icon_left),
                contentDescription = "back",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .clickable(onClick = onBack),
                colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor)),
            )
            Text(
                text = "Nested Demo",
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.textPrimaryColor),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /**
     * Opacity is 1 minus the collapsed fraction. A fraction of 0 gives full opacity, 0.5 gives
     * half, and 1 makes the banner invisible, provided the value stays within 0 to 1.
     */
    @Composable
    private fun CollapsingBanner(collapsedFraction: () -> Float) {
        // The alpha modifier is applied before background, so the rounded card colour fades
        // together with the text. The 16dp padding sits outside the 180dp height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(180.dp)
                .alpha(1f - collapsedFraction())
                .background(colorResource(R.color.card3Color), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "Collapsing Header",
                color = colorResource(R.color.textQuaternaryColor),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
