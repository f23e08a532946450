/*
 * Pairs a nullable QuestVotePhoto resource, null by default, with a token.
 */
package com.app.mobile.services.models

data class QuestVote(
    val resource: QuestVotePhoto? = null,
    val token: String = ""
)
