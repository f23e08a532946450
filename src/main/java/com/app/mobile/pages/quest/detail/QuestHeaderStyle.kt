package com.app.mobile.pages.quest.detail

import androidx.compose.ui.graphics.Color

/**
 * Colors of the quest detail header.
 */
internal data class QuestHeaderStyle(
    val shapeBackground: Color,
    val foreground: Color,
    val secondaryText: Color,
    val statusChipBackground: Color,
)
