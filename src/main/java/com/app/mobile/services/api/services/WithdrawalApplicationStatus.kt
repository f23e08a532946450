/*
 * Six withdrawal application states, from PENDING_REVIEW to payout outcomes, rejection or
 * cancellation.
 */
package com.app.mobile.services.api.services

enum class WithdrawalApplicationStatus {
    PENDING_REVIEW,

    APPROVED_PENDING_PAYOUT,

    PAYOUT_SUCCESS,

    PAYOUT_FAILED,

    REJECTED,

    CANCELLED
}
