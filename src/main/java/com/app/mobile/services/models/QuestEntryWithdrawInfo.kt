/*
 * Pairs an integer penalty with a token; the defaults are zero and empty.
 */
package com.app.mobile.services.models

data class QuestEntryWithdrawInfo(
        val skillPointPenalty: Int = 0,
        val withdrawToken: String = "")
