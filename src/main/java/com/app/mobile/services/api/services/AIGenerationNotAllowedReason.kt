/*
 * Lists five reasons an AI generation request may be refused.
 */
package com.app.mobile.services.api.services

enum class AIGenerationNotAllowedReason {
    INSUFFICIENT_PIXEL,
    PRICE_NOT_CONFIGURED,
    SERVER_ERROR,
    DAILY_QUOTA_EXHAUSTED,
    DAILY_QUOTA_BATCH_EXCEEDED
}
