/*
 * Holds an entry's resource, quest, integral, rank, awards and flags; every property has a
 * default, so it builds with no arguments and rank starts at -1.
 */
package com.app.mobile.services.models

data class QuestEntry(
    val id: String = "",
    val resource: Resource? = null,
    val integral: Double? = null,
    val rank: Int = -1,
    val quest: Quest? = null,
    val awards: List<QuestPrizeItem> = emptyList(),
    val isRevoked: Boolean = false,
    val gainedSkillValue: Int = 0,
    val isVoteHistoryAvailable: Boolean = false,
    val isAllowWithdraw: Boolean = false
)
