/*
 * Serializable next step of authentication; any field absent from the input defaults to an empty
 * string.
 */
package com.app.mobile.services.models

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationNextStep(
    val step: String = "",
    val stepToken: String = "",
    val contact: String = ""
)
