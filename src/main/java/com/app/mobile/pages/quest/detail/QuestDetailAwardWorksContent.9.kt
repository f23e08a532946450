package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
private fun AwardSubtabBar(
    list: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit
) {
    val scrollState = rememberScrollState()
    var viewportWidth by remember { mutableStateOf(0) }
    // Maps a tab index to its left x and width, both in pixels.
    val itemBounds = remember { mutableStateMapOf<Int, Pair<Int, Int>>() }

    // Scrolls so that the selected tab sits in the middle of the visible area.
    LaunchedEffect(selectedIndex, viewportWidth, itemBounds[selectedIndex]) {
        // Bounds exist only after the selected tab's first layout; the effect is keyed on this
        // entry, so it runs again once the entry is recorded.
        val (left, width) = itemBounds[selectedIndex] ?: return@LaunchedEffect
        // Zero means the bar has not been measured yet, so no centre can be worked out.
        if (viewportWidth == 0) return@LaunchedEffect
        // For example, left 300, width 80 and viewport 360 give 300 + 40 - 180 = 160. Tabs near
        // the start give negative values and clamp to 0, and tabs near the end clamp to maxValue.
        val targetScroll = (left + width / 2 - viewportWidth / 2)
            .coerceIn(0, scrollState.maxValue)
        scrollState.animateScrollTo(targetScroll)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding()
            .padding(vertical = 8.dp)
            .onGloballyPositioned { coordinates ->
                viewportWidth = coordinates.size.width
            }
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            list.forEachIndexed { index, title ->
                Text(
                    title,
                    modifier = Modifier
                        .onGloballyPositioned { coordinates ->
                            val pos = coordinates.positionInParent()
                            // Writing to the state map changes the effect's key, which re-triggers
                            // centring.
                            itemBounds[index] = pos.x.toInt() to coordinates.size.width
                        }
                        .clickable { onSelect(index) },
                    maxLines = 1,
                    style = PxTextStyle.subtitle_medium_s().copy(
                        color = colorResource(
                            if (index == selectedIndex) R.color.textSecondaryColor else R.color.textQuaternaryColor
                        )
                    )
                )
            }
        }
    }
}
