/*
 * Describes a wallet's balance and withdrawal state, with every field nullable and defaulted so
 * that missing values still construct. Each nested WithdrawProcess step is a DataItem keyed by
 * withdrawOrder, and its currentIndex and total stay mutable.
 */
package com.velsavik.sdk.models.wallet

import com.velsavik.core.jackie.DataItem

 data class WalletBalance(
     /**
      * 是否可提现
      */
    val canWithdraw: Boolean?= false,
     /**
      * 余额
      */
    val balance: Double ?= null,
     /**
      * 税后余额
      */
    val taxAfterBalance: Double?= null,
     /**
      * 可提现金额
      */
    val canWithdrawMoney: Double?= null,
     /**
      * 提现方向
      */
    val withdrawDirection: String?= "",
     /**
      * 有无验证证件号
      */
    val isVerify: Boolean?= false,
     /**
      * 进度条
      */
    val process: List<WithdrawProcess>? = listOf()

) {
    /**************************************************  nested class   *******************************************/

    data class WithdrawProcess(
        val withdrawOrder: Int? = null,
        val value: String? = "",
        val current: Boolean? = false,
        var currentIndex: Int? = 0,
        var total: Int? = 0
    ) : DataItem {
        /**
         * Returns null when withdrawOrder is absent, so such steps carry no id.
         */
        override fun getId(): Int? = withdrawOrder
    }
}
