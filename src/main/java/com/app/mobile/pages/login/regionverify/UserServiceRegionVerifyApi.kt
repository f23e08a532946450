/*
 * Implements LoginRegionVerifyApi by packing each argument into a map of named parameters for the
 * matching UserService call, then casting the untyped result to the expected GraphqlResponse type.
 */
package com.app.mobile.pages.login.regionverify

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.LoginRegionVerificationChannel
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.LoginRegionVerificationInfo

/** 转发到 [UserService] */
object UserServiceRegionVerifyApi : LoginRegionVerifyApi {

    /**
     * The generic cast is unchecked because of type erasure, so a payload of the wrong type shows
     * up only when the data is read.
     */
    override suspend fun getInfo(stepToken: String): GraphqlResponse<LoginRegionVerificationInfo> =
        UserService.getLoginRegionVerificationInfo(mapOf("stepToken" to stepToken)) as GraphqlResponse<LoginRegionVerificationInfo>

    /**
     * The channel is sent by its enum constant name.
     */
    override suspend fun requestCode(
        stepToken: String,
        channel: LoginRegionVerificationChannel,
    ): GraphqlResponse<Boolean> =
        UserService.requestLoginRegionVerificationCode(mapOf("stepToken" to stepToken, "channel" to channel.name)) as GraphqlResponse<Boolean>

    /**
     * Sends the step token together with the entered code.
     */
    override suspend fun submit(
        stepToken: String,
        verificationCode: String,
    ): GraphqlResponse<Any> =
        UserService.submitLoginRegionVerification(
            mapOf("stepToken" to stepToken, "verificationCode" to verificationCode)
        ) as GraphqlResponse<Any>
}
