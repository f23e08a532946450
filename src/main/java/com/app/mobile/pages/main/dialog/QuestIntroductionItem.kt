/*
 * Groups four Int values per quest introduction entry.
 */
package com.app.mobile.pages.main.dialog

internal data class QuestIntroductionItem(
    val image: Int,
    val title: Int,
    val subtitle: Int,
    val description: Int
)
