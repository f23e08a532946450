package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * One row of the quest ranking table in the full-screen detail sheet.
 * [questTitle] falls back to the archived title when the quest can't be loaded.
 * [endDateText] is the contest end date as a slash date, or `""` when it can't be resolved.
 */
data class QuestRankingRow(
    val questId: String,
    val questTitle: String,
    val rankName: String,
    val endDateText: String,
    val questStatus: String = "",
)
