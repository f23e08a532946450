package com.app.mobile.services.payment

sealed class PaymentResult {
    object Success : PaymentResult()

    /** User cancelled the payment flow. Not an error. */
    object Cancelled : PaymentResult()

    /**
     * Code and message never reach toMethodChannelMap; the channel sees isSuccess and isCancelled
     * both false.
     */
    data class Error(val code: String, val message: String) : PaymentResult()

    /** Maps the result to the map sent over the method channel. */
    fun toMethodChannelMap(): Map<String, Any?> = when (this) {
        is Success -> mapOf("isSuccess" to true, "isCancelled" to false)
        is Cancelled -> mapOf("isSuccess" to false, "isCancelled" to true)
        is Error -> mapOf("isSuccess" to false, "isCancelled" to false)
    }
}
