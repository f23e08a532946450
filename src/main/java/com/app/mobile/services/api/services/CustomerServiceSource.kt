/*
 * Twelve sources a customer-service request can name, from competitions to remote verification.
 */
package com.app.mobile.services.api.services

enum class CustomerServiceSource {
    COMPETITION,
    MY_WORKS,
    ABOUT_US,
    CREATOR_CENTER,
    HELP_CENTER,
    LICENSING,
    MEMBERSHIP,
    BANNED_ACCOUNT,
    PULSE_ACCOUNT,
    PROFILE,
    VIVO,
    REMOTE_VERIFICATION
}
