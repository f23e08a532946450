package com.app.mobile.pages.quest.detail

import androidx.compose.ui.unit.dp

// Grid metrics of the Excellent Works section.
internal object ExcellentWorksMetric {
    /**
     * edgeInset equals cardSpacing, so outer margins match the gaps between the two columns.
     */
    const val columns: Int = 2
    val cardSpacing = 4.dp
    val edgeInset = 4.dp
}
