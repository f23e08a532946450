/*
 * Carries a single provider identifier string as an immutable data value.
 */
package com.velsavik.sdk.models.user

data class MyInfo(
    val providerId: String
)
