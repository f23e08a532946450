/*
 * Batch of votes with a skip token; both default to empty.
 */
package com.app.mobile.services.models

data class QuestVoteGroup(
    val items: List<QuestVote> = emptyList(),
    val skipToken: String = ""
)
