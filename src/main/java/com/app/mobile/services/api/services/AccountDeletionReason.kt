/*
 * Reasons a user can give for deleting an account, with OTHER as a catch-all.
 */
package com.app.mobile.services.api.services

enum class AccountDeletionReason {
    HAVE_ANOTHER_ACCOUNT,
    NO_LONGER_USE,
    PRIVACY_CONCERNS,
    TOO_MANY_NOTIFICATIONS,
    OTHER
}
