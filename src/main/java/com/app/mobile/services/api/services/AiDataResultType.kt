/*
 * Outcome of an AI data check: PASS, FAIL or NA.
 */
package com.app.mobile.services.api.services

enum class AiDataResultType {
    PASS,
    FAIL,
    NA
}
