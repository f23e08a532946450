package com.velsavik.sdk.models.wallet

import com.velsavik.core.jackie.DataItem

/**
 * One withdrawal from the wallet; a record's id is its date and amount.
 */
data class WalletWithdrawRecord(
    val accountNumber: String? = null,
    val accountType: Int? = null,
    val withdrawState: Int? = null,
    val withdrawMoney: Double? = null,
    val withdrawDate: String? = "",
    val remark: String? = null,
    val system: Boolean? = false
) : DataItem {
    override fun getId(): String = "$withdrawDate-$withdrawMoney"
}
