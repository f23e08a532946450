/*
 * Two constants naming the kind of password reset operation.
 */
package com.app.mobile.pages.login.comlogin

enum class ResetPassWordOperation {
    STRONG_PASSWORD, FORGOT_PASSWORD
}
