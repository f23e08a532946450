/*
 * Two withdrawal record filters, IN_PROGRESS and COMPLETED, matched by constant name.
 */
package com.app.mobile.services.api.services

enum class WithdrawalRecordFilter {
    IN_PROGRESS,
    COMPLETED
}
