/*
 * Shows a modal bottom sheet whose width, look and system-bar behaviour follow the current window
 * and theme. It measures the window in pixels, converts both sides to dp, and caps the sheet width
 * from the longer side. Light or dark mode decides the sheet properties. The caller's dismiss
 * callback, sheet state and swipe flag go straight to ModalBottomSheet, and the content lambda
 * receives the same state so it can hide or expand the sheet itself.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.window.layout.WindowMetricsCalculator
import com.app.mobile.R
import com.app.mobile.isDarkMode

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeBottomSheet(
    dismiss : () -> Unit,
    state : SheetState = rememberModalBottomSheetState(true),
    swipeEnabled : Boolean = true,
    containerColor: Color = colorResource(R.color.modalBgColor),
    content: @Composable ColumnScope.(sheetState: SheetState) -> Unit
) {
    val context = LocalContext.current
    // Window bounds are read again on every recomposition, so a rotation or resize yields new
    // bounds.
    val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context)
    val windowBounds = windowMetrics.bounds

    val density = LocalDensity.current
    // The dp sizes are recomputed only when density or bounds change, e.g. a 1080x2400 px window
    // at density 2.75 gives about 393x873 dp and a max width of about 749 dp.
    val windowWidth = remember(density, windowBounds) { with(density) { windowBounds.width().toDp() } }
    val windowHeight = remember(density, windowBounds) { with(density) { windowBounds.height().toDp() } }

    // Longer window side minus a fixed margin, so the sheet can span the full width in either orientation
    val maxWidth = (windowWidth.value.coerceAtLeast(windowHeight.value) - 124).dp

    // Both boolean properties are true only in light mode and false in dark mode.
    val properties = ModalBottomSheetProperties(!context.isDarkMode(),!context.isDarkMode())
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    ModalBottomSheet(
        onDismissRequest = dismiss,
        sheetState = state,
        sheetMaxWidth = maxWidth,
        sheetGesturesEnabled = swipeEnabled,
        shape = shape,
        containerColor = containerColor,
        properties = properties,
        content = { content(state) },
    )
}
