/*
 * Kinds of cash wallet transaction: two credits, withdrawal payouts, refunds and payout failures.
 */
package com.app.mobile.services.api.services

enum class CashWalletTransactionType {
    REVENUE_SHARE_CREDIT,
    QUEST_PRIZE_CREDIT,
    WITHDRAWAL_PAYOUT,
    WITHDRAWAL_REFUND,
    PAYOUT_FAILURE
}
