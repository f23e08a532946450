/*
 * Captcha token together with its HTTP-date expiry string.
 */
package com.app.mobile.services.models

import com.app.mobile.services.utils.DateUtils

data class CaptchaToken(
    val token: String = "",
    val tokenExpiresAt: String = ""
) {
    /**
     * Parsed once at construction; declared in the body, so it is left out of equals, hashCode and
     * toString.
     */
    val tokenExpiresTimeStamp = DateUtils.getTimeFromHttpDate(tokenExpiresAt)
}
