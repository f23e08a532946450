package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * 照片参与的任务状态：当前任务卡片与排名行。
 */
data class PhotoQuestUiState(
    val activeQuest: QuestCardData? = null,
    val rankingRows: List<QuestRankingRow> = emptyList(),
    val hasMoreRankingRows: Boolean = false,
)
