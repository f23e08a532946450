/*
 * Pairs an int generation with a contest id, defaulting to 0 and empty.
 */
package com.app.mobile.pages.quest.detail

data class QuestEntryRefreshSignal(
    val generation: Int = 0,
    val contestId: String = ""
)
