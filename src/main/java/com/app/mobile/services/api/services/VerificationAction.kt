/*
 * Eight verification purposes, with separate steps for verifying the old and the new contact.
 */
package com.app.mobile.services.api.services

enum class VerificationAction {
    LOGIN,
    BIND_CONTACT,
    CHANGE_CONTACT_VERIFY_OLD,
    CHANGE_PHONE_VERIFY_EMAIL,
    CHANGE_CONTACT_VERIFY_NEW,
    RESET_PASSWORD,
    DELETE_ACCOUNT,
    DEACTIVATE_ACCOUNT
}
