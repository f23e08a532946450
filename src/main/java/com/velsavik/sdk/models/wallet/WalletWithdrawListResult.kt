/*
 * A page of withdrawal records whose extra object is the total amount withdrawn.
 */
package com.velsavik.sdk.models.wallet

import com.velsavik.sdk.models.ListResult

data class WalletWithdrawListResult(val totalWithdraw: Double) : ListResult<WalletWithdrawRecord>() {

    override fun getOtherObject() = totalWithdraw
}
