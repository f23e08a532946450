/*
 * Two ways to authenticate an account: a verification code or a password.
 */
package com.app.mobile.services.api.services

enum class AccountAuthType {
    VERIFICATION_CODE,
    PASSWORD
}
