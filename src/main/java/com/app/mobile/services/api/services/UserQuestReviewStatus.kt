/*
 * Four review states; RESUBMITTED is its own constant, apart from PENDING.
 */
package com.app.mobile.services.api.services

enum class UserQuestReviewStatus {
    PENDING,
    APPROVE,
    REJECT,
    RESUBMITTED
}
