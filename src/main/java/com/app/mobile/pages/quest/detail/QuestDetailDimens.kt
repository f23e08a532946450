/*
 * Fixed heights in dp for the quest detail header and pinned bar.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.ui.unit.dp

object QuestDetailDimens {
    val headerHeight = 280.dp
    val pinnedBarHeight = 44.dp
}
