/*
 * State of an AI critique: still critiquing, ready, or failed.
 */
package com.app.mobile.services.api.services

enum class AiCritiqueStatus {
    CRITIQUING,
    READY,
    FAILED
}
