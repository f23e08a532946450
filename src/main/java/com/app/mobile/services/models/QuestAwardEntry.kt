/*
 * Pairs an award name with an optional quest entry; defaults are empty and null.
 */
package com.app.mobile.services.models

data class QuestAwardEntry(
    val awardName: String = "",
    val entry: QuestEntry? = null
)
