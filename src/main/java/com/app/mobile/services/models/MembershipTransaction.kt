package com.app.mobile.services.models

/**
 * 会员支付事务模型
 */
data class MembershipTransaction(
    val transactionId: String = "",
    val channel: String = "",
    val state: String = "",
    val gatewayTxnId: String = "",
    val networkTransactionId: String = "",
    val subscriptionId: String = "",
    val totalAmount: Int = 0,
    val taxAmount: Int = 0,
    val currency: String = "",
    val success: Boolean = false,
    val errorCode: String = "",
    val errorMsg: String = "",
    val clientPayload: String = ""
)
