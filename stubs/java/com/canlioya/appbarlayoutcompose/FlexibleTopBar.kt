// Stand-in for the canlioya AppBarLayout-Compose library (not served): a top bar of any content
// height that collapses with a material3 TopAppBarScrollBehavior, and the call that animates it
// open again.
package com.canlioya.appbarlayoutcompose

import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/** The colours of a [FlexibleTopBar]. */
class FlexibleTopBarColors(val containerColor: Color)

object FlexibleTopBarDefaults {
    fun topAppBarColors(containerColor: Color = Color.Unspecified): FlexibleTopBarColors =
        FlexibleTopBarColors(containerColor)
}

/**
 * Shows [content] at its full height, less the height the [scrollBehavior] has collapsed; the
 * content slides up under the clipped top edge as the bar collapses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FlexibleTopBar(
    modifier: Modifier = Modifier,
    colors: FlexibleTopBarColors = FlexibleTopBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
    content: @Composable () -> Unit,
) {
    val background = if (colors.containerColor != Color.Unspecified) {
        Modifier.background(colors.containerColor)
    } else {
        Modifier
    }
    Layout(content = content, modifier = modifier.then(background).clipToBounds()) { measurables, constraints ->
        val placeables = measurables.map {
            it.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
        }
        val fullHeight = placeables.maxOfOrNull { it.height } ?: 0
        val state = scrollBehavior?.state
        if (state != null && state.heightOffsetLimit != -fullHeight.toFloat()) {
            state.heightOffsetLimit = -fullHeight.toFloat()
        }
        val offset = (state?.heightOffset ?: 0f).roundToInt()
        val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (fullHeight + offset).coerceIn(0, fullHeight).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            placeables.forEach { it.placeRelative(0, offset) }
        }
    }
}

/** Animates the bar back to fully expanded. */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun TopAppBarScrollBehavior.expandAnimating() {
    animate(initialValue = state.heightOffset, targetValue = 0f) { value, _ ->
        state.heightOffset = value
    }
}
