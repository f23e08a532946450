package com.app.mobile.pages.main.dialog

/**
 * Private to this file; all four fields are Int.
 */
private data class QuestIntroductionItem(
    val image: Int,
    val title: Int,
    val subtitle: Int,
    val description: Int
)
