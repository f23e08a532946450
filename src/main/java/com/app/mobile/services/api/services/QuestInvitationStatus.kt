/*
 * Declares three invitation states: PENDING, DISMISSED or SUBMITTED, as bare constants.
 */
package com.app.mobile.services.api.services

enum class QuestInvitationStatus {
    PENDING,
    DISMISSED,
    SUBMITTED,
}
