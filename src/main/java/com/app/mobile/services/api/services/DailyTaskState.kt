/*
 * Daily task states: not started, in progress, unclaimed, and claimed.
 */
package com.app.mobile.services.api.services

enum class DailyTaskState {
    NOT_STARTED,
    IN_PROGRESS,
    UNCLAIMED,
    CLAIMED
}
