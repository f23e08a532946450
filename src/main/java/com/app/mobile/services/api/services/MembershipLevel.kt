/*
 * Three membership levels, with ordinals running from 0 for BASIC to 2 for PRO.
 */
package com.app.mobile.services.api.services

enum class MembershipLevel {
    BASIC,
    PLUS,
    PRO,
}
