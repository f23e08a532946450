/*
 * Follow-up step after authentication: reset the password, bind a phone or email at signup or
 * login, or verify the region.
 */
package com.app.mobile.services.api.services

enum class AuthenticationNextStepType {
    RESET_PASSWORD,
    SIGNUP_BIND_CONTACT_PHONE,
    LOGIN_BIND_CONTACT_PHONE,
    SIGNUP_BIND_CONTACT_EMAIL,
    LOGIN_BIND_CONTACT_EMAIL,
    LOGIN_REGION_VERIFICATION
}
