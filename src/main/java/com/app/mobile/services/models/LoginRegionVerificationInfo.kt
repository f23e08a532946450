/*
 * Login region verification details, defaulting to the PHONE channel, empty masked contacts and no
 * email switch.
 */
package com.app.mobile.services.models

import com.app.mobile.services.api.services.LoginRegionVerificationChannel

data class LoginRegionVerificationInfo(
    val channel: LoginRegionVerificationChannel = LoginRegionVerificationChannel.PHONE,
    val maskedContact: String = "",
    val canSwitchToEmail: Boolean = false,
    val maskedEmail: String = ""
)
