// Stand-in for Google reCAPTCHA (not served; no captcha service is reached): the service is
// unavailable, so fetching a client fails and the app goes on without a token.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient {
        throw IllegalStateException("reCAPTCHA is not available")
    }
}

