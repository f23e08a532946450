/*
 * Declares nine quest statuses, from DRAFT through submission, voting and announcement to
 * COMPLETED or DELETED.
 */
package com.app.mobile.services.api.services

enum class QuestStatus {
    DRAFT,
    PUBLISHED,
    SUBMISSION,
    SUBMISSION_VOTING,
    VOTING,
    AWAITING,
    ANNOUNCEMENT,
    COMPLETED,
    DELETED,
}
