/*
 * Pairs a report type with its options; both default to empty.
 */
package com.app.mobile.services.models

data class ReportConfig(
    val type: String = "",
    val options: List<ReportOption> = emptyList(),
)
