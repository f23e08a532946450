/*
 * Renders a horizontally scrollable tab strip for a photo detail sheet, with an info tab at index
 * 0, a comments tab at index 1 and, when a critique task id is present, an action that opens that
 * critique. The caller owns the selection: the strip reports taps through onTabSelected and
 * highlights whichever index it is given. The critique action measures how much of itself lies
 * inside the hosting view after each layout pass. It reports exposure as true only while exposure
 * is enabled and at least half of it is on screen, and it reports false once it leaves
 * composition.
 */
package com.app.mobile.pages.resources.photodetail.sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.services.utils.CountFormatUtils

/**
 * selectedTab is compared with the fixed indices 0 and 1, so any other value leaves both tabs
 * unhighlighted.
 */
@Composable
fun PhotoInfoTabBar(
    selectedTab: Int,
    commentCount: Int,
    publicAiCritiqueTaskId: String,
    isExposureEnabled: Boolean,
    onTabSelected: (Int) -> Unit,
    onAiCritiqueClick: (String) -> Unit,
    onAiCritiqueVisibilityChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val tabBgColor = colorResource(R.color.whiteBlackColor)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .background(tabBgColor)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TabItem(
            text = stringResource(R.string.photodetail_info_title),
            selected = selectedTab == 0,
            onClick = { onTabSelected(0) }
        )
        // The count is appended only when commentCount is positive, so zero or a negative count
        // shows just the title; otherwise the title gets a space and the value from
        // CountFormatUtils.formatCount.
        TabItem(
            text = stringResource(R.string.photodetail_comment_title) + (if (commentCount > 0) " " + CountFormatUtils.formatCount(commentCount) else ""),
            selected = selectedTab == 1,
            onClick = { onTabSelected(1) }
        )
        // An empty task id removes the action from composition, which also triggers its final
        // false visibility report.
        if (publicAiCritiqueTaskId.isNotEmpty()) {
            AiCritiqueTabAction(
                text = stringResource(R.string.photodetail_aicritiquereport_title),
                isExposureEnabled = isExposureEnabled,
                onClick = { onAiCritiqueClick(publicAiCritiqueTaskId) },
                onVisibilityChanged = onAiCritiqueVisibilityChanged,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }
}

@Composable
private fun TabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unselected tabs get a transparent background, so only the selected tab shows a filled
    // rounded shape.
    val bg = if (selected) colorResource(R.color.fillGrey2Color) else colorResource(android.R.color.transparent)
    val textColor = if (selected) colorResource(R.color.textPrimaryColor) else colorResource(R.color.textTertiaryColor)

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .clickable(onClick = onClick)
            .height(38.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = PxTextStyle.body_medium_s().copy(color = textColor)
        )
    }
}

@Composable
private fun AiCritiqueTabAction(
    text: String,
    isExposureEnabled: Boolean,
    onClick: () -> Unit,
    onVisibilityChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val textColor = colorResource(R.color.textPrimaryColor)
    val localView = LocalView.current
    // Starts false and changes only in the layout callback below, so nothing is reported visible
    // before the first placement.
    var isVisible by remember { mutableStateOf(false) }

    // Re-runs whenever either key changes and reports their conjunction, so turning exposure off
    // reports false without waiting for a new layout pass.
    LaunchedEffect(isExposureEnabled, isVisible) {
        onVisibilityChanged(isExposureEnabled && isVisible)
    }

    // Keyed on Unit, so it is set up once; its dispose sends a final false so the caller is not
    // left holding a visible state for an item that is gone.
    DisposableEffect(Unit) {
        onDispose {
            onVisibilityChanged(false)
        }
    }

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .height(38.dp)
            .padding(horizontal = 16.dp)
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                val screenWidth = localView.width.toFloat()
                val screenHeight = localView.height.toFloat()
                // Clips the item's window bounds to the rectangle from (0, 0) to the view's width
                // and height; coerceAtLeast keeps a fully off-screen item at zero instead of a
                // negative span.
                val visibleWidth = (minOf(bounds.right, screenWidth) - maxOf(bounds.left, 0f)).coerceAtLeast(0f)
                val visibleHeight = (minOf(bounds.bottom, screenHeight) - maxOf(bounds.top, 0f)).coerceAtLeast(0f)
                val visibleArea = visibleWidth * visibleHeight
                // Example: with bounds left 300, right 400 and a view 350 wide, 50 of 100 px is
                // visible horizontally; if the item is fully inside vertically, the ratio is 0.5
                // and it counts as visible. The boundsArea > 0 check avoids dividing by zero for
                // an item with no size.
                val boundsArea = (bounds.right - bounds.left) * (bounds.bottom - bounds.top)
                // Counts as visible when at least half of the item lies inside the view
                isVisible = boundsArea > 0f && visibleArea / boundsArea >= 0.5f
            }
        ,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so the adjacent text label is the only description of this
        // action.
        Image(
            painter = painterResource(id = R.drawable.icon_ai_fill),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Text(
            text = text,
            style = PxTextStyle.body_medium_s().copy(color = textColor)
        )
    }
}
