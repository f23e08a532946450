/*
 * Verification operations; two names match strings that nextStepEvent puts into verify routes.
 */
package com.app.mobile.pages.login.comlogin

enum class ComVerifyOperation {
    SignUpBindEmail,
    LoginBindEmail,
    OauthBindEmail,
    ForgotPassword
}
