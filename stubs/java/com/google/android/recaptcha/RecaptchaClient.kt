// Stand-in for Google reCAPTCHA (not served; no captcha service is reached): a client that
// hands out tokens.
package com.google.android.recaptcha

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}
