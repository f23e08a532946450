/*
 * Shared dp spacing values for quest detail sections.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.ui.unit.dp

/** Section spacing metrics. */
internal object SectionMetric {
    val horizontalPadding = 16.dp
    val sectionBottom = 32.dp
}
