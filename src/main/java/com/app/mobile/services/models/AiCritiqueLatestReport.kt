/*
 * Carries a report's task id, status and creation time, all empty strings by default.
 */
package com.app.mobile.services.models

data class AiCritiqueLatestReport(
    val taskId: String = "",
    val status: String = "",
    val createdAt: String = ""
)
