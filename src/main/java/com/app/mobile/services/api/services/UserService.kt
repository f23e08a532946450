package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse

/**
 * Both are needed: a successful response whose data isn't true still means not sent.
 */
fun GraphqlResponse<Boolean>.isVerificationCodeSent() = isSuccess && data == true
