/*
 * Fixed dp layout constants and column count for the works grid and its featured row.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.ui.unit.dp

/** Works grid layout metrics. */
internal object WorksMetric {
    const val columns = 2
    val edgeInset = 4.dp
    val cardSpacing = 4.dp
    val featuredVerticalInset = 12.dp
    val featuredItemHeight = 196.dp
    val featuredSpacing = 8.dp
    val featuredHeight = 220.dp
}
