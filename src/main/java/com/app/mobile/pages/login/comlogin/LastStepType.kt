/*
 * Enumerates the kinds of final login step: password, two social sign-ins, and account merge.
 */
package com.app.mobile.pages.login.comlogin

enum class LastStepType {
    PASSWORD,
    GOOGLE,
    FACEBOOK,
    MERGE_ACCOUNT
}
