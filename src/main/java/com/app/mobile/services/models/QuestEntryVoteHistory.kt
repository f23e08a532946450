/*
 * Immutable record of one vote between two Photo values, with revote fields; both photos default
 * to null.
 */
package com.app.mobile.services.models

data class QuestEntryVoteHistory (
        val id: String = "",
        val owner: Photo? = null,
        val opponent: Photo? = null,
        val isWon: Boolean = false,
        val votedAt: String = "",
        val isRevoteable: Boolean = false,
        val revoteToken: String = "",
        val revoteStatus: String = "")
