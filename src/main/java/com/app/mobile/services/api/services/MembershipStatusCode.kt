/*
 * Eight status codes that pair a membership level with FREE, TRIAL or PAID, plus UNKNOWN.
 */
package com.app.mobile.services.api.services

enum class MembershipStatusCode {
    BASIC_FREE,
    PLUS_FREE,
    PLUS_TRIAL,
    PLUS_PAID,
    PRO_FREE,
    PRO_TRIAL,
    PRO_PAID,
    UNKNOWN,
}
