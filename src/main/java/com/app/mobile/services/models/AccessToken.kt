/*
 * Holds access and refresh tokens, each with its expiry stored as a string.
 */
package com.app.mobile.services.models

data class AccessToken(
    val accessToken: String = "",
    val accessTokenExpiresAt: String = "",

    val refreshToken: String = "",
    val refreshTokenExpiresAt: String = "",
)
