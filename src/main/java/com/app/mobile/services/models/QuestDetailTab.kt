/*
 * Describes a tab by type and title, defaulting to unselected with no subtabs.
 */
package com.app.mobile.services.models

data class QuestDetailTab(
    val type: String = "",
    val title: String = "",
    val isSelected: Boolean = false,
    val subtabs: List<QuestDetailSubtab> = emptyList()
)
