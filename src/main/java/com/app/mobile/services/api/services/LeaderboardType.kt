/*
 * Three leaderboard periods; ordinals follow declaration order, with WEEKLY as 0.
 */
package com.app.mobile.services.api.services

enum class LeaderboardType {
    WEEKLY,
    MONTHLY,
    YEARLY,
}
