package com.app.mobile.services.oauth

/**
 * Result of Android one-click login.
 */
sealed interface OneKeyLoginResult {
    /**
     * Sealed, so a when over these three cases needs no else branch.
     */
    data class Token(val value: String) : OneKeyLoginResult
    data object Cancelled : OneKeyLoginResult
    data object Fallback : OneKeyLoginResult
}
