/*
 * Carries a leaderboard type with nullable photo and rank; type defaults empty.
 */
package com.app.mobile.services.models

data class LeaderboardNotify(
    val leaderboardType: String = "",
    val photo: Photo?,
    val rank: Int?
)
