/*
 * Declares exactly two push targets, STAGE and PRODUCTION, with no further data.
 */
package com.app.mobile.services.api.services

/**
 * 推播環境（Stage/Prod）。
 */
enum class PushEnvironment {
    STAGE,
    PRODUCTION,
}
