package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * Contest shown in the full-screen detail sheet.
 *
 * [startDateText] holds the contest's submission start date, already formatted.
 */
data class QuestCardData(
    val questId: String,
    val title: String,
    val coverUrl: String,
    val startDateText: String,
    val prizeValueText: String,
    val questStatus: String = "",
    val isDynamicPrize: Boolean = false,
)
