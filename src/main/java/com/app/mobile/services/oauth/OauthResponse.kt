/*
 * Carries one login outcome: cancellation, a provider token or an error message.
 */
package com.app.mobile.services.oauth

data class OauthResponse(
    val isCancel: Boolean = false,
    val token: String = "",
    val errorMessage: String = ""
)
