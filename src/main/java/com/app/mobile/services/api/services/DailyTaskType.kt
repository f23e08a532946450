/*
 * The two daily task types: joining a quest and voting.
 */
package com.app.mobile.services.api.services

enum class DailyTaskType {
    JOIN_QUEST,
    VOTING
}
