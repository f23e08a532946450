/*
 * Result of an auto-renewal change; each field defaults to false or an empty string when not
 * given.
 */
package com.app.mobile.services.models

data class AutoRenewalResult(
    val autoRenewal: Boolean = false,
    val memberExpiryDate: String = "",
    val wechatSignPayload: String = ""
)
