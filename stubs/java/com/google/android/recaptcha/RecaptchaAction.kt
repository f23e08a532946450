// Stand-in for Google reCAPTCHA (not served; no captcha service is reached): the action a token
// is asked for.
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
        val SIGNUP = RecaptchaAction("signup")
    }
}
