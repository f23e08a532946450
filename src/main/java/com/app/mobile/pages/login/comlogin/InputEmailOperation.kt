/*
 * Operations for the email input page; OAUTH_BIND_EMAIL matches nextStepEvent's string.
 */
package com.app.mobile.pages.login.comlogin

enum class InputEmailOperation {
    FORGET_PASSWORD,
    OAUTH_BIND_EMAIL,
}
