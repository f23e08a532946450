/*
 * Immutable record of one quest entry; quest is null unless given, and the strings default to
 * empty.
 */
package com.app.mobile.services.models

data class QuestEntryHistory (
        val id: String = "",
        val rankName: String = "",
        val quest: Quest? = null,
        val questTitle: String = "",
        val questEndTime: String = "")
