/*
 * Declares six revote states: NONE, WIN, LOSE, PENDING and two refund outcomes.
 */
package com.app.mobile.services.api.services

enum class QuestEntryRevoteStatus {
    NONE,
    WIN,
    LOSE,
    PENDING,
    REFUNDED_OVER_LIMIT,
    REFUNDED_TIMEOUT,
}
