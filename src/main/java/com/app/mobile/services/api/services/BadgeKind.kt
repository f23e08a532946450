/*
 * Badge kinds for weekly, monthly and yearly leaderboards.
 */
package com.app.mobile.services.api.services

enum class BadgeKind {
    LEADERBOARD_WEEKLY,
    LEADERBOARD_MONTHLY,
    LEADERBOARD_YEARLY
}
