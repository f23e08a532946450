/*
 * Holds leaderboard eligibility, type, nullable photo and rank; strings default to empty.
 */
package com.app.mobile.services.models

data class LeaderboardBanner(
    val eligibility: String = "",
    val leaderboardType: String = "",
    val photo: Photo?,
    val rank: Int?
)
