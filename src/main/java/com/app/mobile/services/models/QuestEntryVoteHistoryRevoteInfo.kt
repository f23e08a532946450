/*
 * Bundles a code, a message, fees and an optional QuestEntryVoteHistory; every field has a
 * default.
 */
package com.app.mobile.services.models

data class QuestEntryVoteHistoryRevoteInfo (
        val code: Int = 0,
        val message: String = "",
        val fees: List<QuestUserEntryFee> = listOf(),
        val history: QuestEntryVoteHistory? = null)
