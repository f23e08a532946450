/*
 * Holds one contest's details as an immutable value; every property has a default, and nothing
 * checks that photoGroupItemMin does not exceed photoGroupItemMax.
 */
package com.app.mobile.services.models

data class Contest(
    val id: String = "",
    val title: String = "",
    val skillLevel: String = "",
    val photoGroupItemMax: Int = 0,
    val photoGroupItemMin: Int = 0,
    val submissionSources: List<String> = listOf(),
    val submissionTypes: List<String> = listOf(),
    val thumbnailURL: String = "",
    val userVote: QuestVoteUserData? = null
)
