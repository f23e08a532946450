/*
 * A page of income records whose extra object is the total income.
 */
package com.velsavik.sdk.models.wallet

import com.velsavik.sdk.models.ListResult

data class WalletIncomeListResult(val totalIncome: Double) : ListResult<WalletIncomeRecord>() {

    override fun getOtherObject() = totalIncome
}
