/*
 * Records one recharge order: a required identifier and status, plus optional amounts, currency,
 * balance, transaction references and failure reason that stay null when absent.
 */
package com.app.mobile.services.models

data class RechargeOrder(
    val internalNo: String = "",
    val status: String = "",
    val clientPayload: String? = null,
    val targetPixel: Long = 0,
    val actualAmount: String? = null,
    val originalAmount: String? = null,
    val currency: String? = null,
    val currentLongTermBalance: Long? = null,
    val transactionId: Long? = null,
    val institutionTxnNo: String? = null,
    val failureReason: String? = null
)
