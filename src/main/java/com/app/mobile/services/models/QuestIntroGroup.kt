/*
 * Typed, titled group of intro contents; the list defaults to empty.
 */
package com.app.mobile.services.models

data class QuestIntroGroup(
    val type: String = "",
    val title: String = "",
    val contents: List<QuestIntroContent> = emptyList()
)
