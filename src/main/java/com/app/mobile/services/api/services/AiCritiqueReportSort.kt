/*
 * Sort order for AI critique reports: newest first or oldest first.
 */
package com.app.mobile.services.api.services

enum class AiCritiqueReportSort {
    NEWEST_FIRST,
    OLDEST_FIRST
}
