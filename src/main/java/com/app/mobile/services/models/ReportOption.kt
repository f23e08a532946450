/*
 * One report choice; free text stays off unless allowFreeText is set.
 */
package com.app.mobile.services.models

data class ReportOption(
    val name: String = "",
    val value: String = "",
    val allowFreeText: Boolean = false,
)
