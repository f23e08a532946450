/*
 * Internal holder for a nullable title and description plus a keyword list.
 */
package com.app.mobile.services.utils

internal data class IptcData(
    val title: String?,
    val description: String?,
    val keywords: List<String>
)
