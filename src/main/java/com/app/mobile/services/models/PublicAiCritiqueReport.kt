/*
 * Wraps a single task identifier, defaulting to an empty string.
 */
package com.app.mobile.services.models

data class PublicAiCritiqueReport(
    val taskId: String = ""
)
