/*
 * Pairs a count with a minimum count, both defaulting to zero.
 */
package com.app.mobile.services.models

data class QuestVoteUserData(
    val count: Int = 0,
    val minCount: Int = 0
)
