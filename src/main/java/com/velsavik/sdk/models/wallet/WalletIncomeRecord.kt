/*
 * One income bill entry that can be used as a DataItem. Each field is nullable and defaults to
 * empty or null.
 */
package com.velsavik.sdk.models.wallet

import com.velsavik.core.jackie.DataItem

data class WalletIncomeRecord(
    /**
     * 日期
     */
    val billDate: String? = "",
    /**
     * 名字
     */
    val billName: String? = "",
    /**
     * 入账金额
     */
    val billMoney: Double? = null,
    /**
     * 类型
     */
    val billType: Int? = null,
    /**
     * 明细点击处理的url
     */
    val url: String? = "",
    /**
     * 账单的唯一Id
     */
    val billTypeId: String? = ""
) : DataItem {
    /**
     * The id is taken from billTypeId, so records built without one all share the same default id.
     */
    override fun getId(): String? = billTypeId
}
