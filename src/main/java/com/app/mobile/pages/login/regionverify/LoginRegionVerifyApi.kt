/*
 * Declares the suspend network calls of the verification flow, each keyed by the step token:
 * fetching verification info, requesting a code over a channel, and submitting the entered code.
 */
package com.app.mobile.pages.login.regionverify

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.LoginRegionVerificationChannel
import com.app.mobile.services.models.LoginRegionVerificationInfo

// Network calls used by the login-region-verification flow.
interface LoginRegionVerifyApi {
    suspend fun getInfo(stepToken: String): GraphqlResponse<LoginRegionVerificationInfo>

    suspend fun requestCode(
        stepToken: String,
        channel: LoginRegionVerificationChannel,
    ): GraphqlResponse<Boolean>

    suspend fun submit(
        stepToken: String,
        verificationCode: String,
    ): GraphqlResponse<Any>
}
