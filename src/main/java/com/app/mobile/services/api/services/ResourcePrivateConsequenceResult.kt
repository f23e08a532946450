package com.app.mobile.services.api.services

/**
 * Three outcome values: WITHDRAW, BLOCKED or NONE for no consequence.
 */
enum class ResourcePrivateConsequenceResult {
    WITHDRAW,
    BLOCKED,
    NONE
}
