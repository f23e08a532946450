/*
 * Status of a custom domain: inactive, active, or pending.
 */
package com.app.mobile.services.api.services

enum class CustomDomainStatus {
    INACTIVE,
    ACTIVE,
    PENDING
}
