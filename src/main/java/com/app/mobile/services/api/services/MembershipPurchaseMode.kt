/*
 * A membership purchase is either ONE_TIME or RECURRING, with no third mode.
 */
package com.app.mobile.services.api.services

enum class MembershipPurchaseMode {
    ONE_TIME,
    RECURRING,
}
