/*
 * Declares four award-claim states: CLAIMABLE, CLAIMED, SUBMITTED and EXPIRED.
 */
package com.app.mobile.services.api.services

enum class QuestAwardClaimStatus {
    CLAIMABLE,
    CLAIMED,
    SUBMITTED,
    EXPIRED,
}
