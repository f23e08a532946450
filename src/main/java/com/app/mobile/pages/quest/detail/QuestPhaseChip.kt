/*
 * Immutable pair of a text label and an integer icon reference, compared by value.
 */
package com.app.mobile.pages.quest.detail

data class QuestPhaseChip(
    val label: String,
    val iconRes: Int
)
