/*
 * Holds a quest's entry-access data as an immutable value; every field has a default, so it can be
 * built with no arguments.
 */
package com.app.mobile.services.models

data class QuestEntryAccess(
        val type: String = "",
        val fees: List<QuestUserEntryFee> = listOf(),
        val numOfEntries: Int = 0,
        val maxSubmissionsPerUser: Int = 0,
        val notAllowedEntryType: String = "",
        val userSkillLevelCompareResult: Int = 0)
