/*
 * Carries optional source, resource and location details for a page, all defaulting to null.
 */
package com.velsavik.core.viewlogger

data class PageInfo(
        val source: String? = null,
        val resourceId: String? = null,
        val resourceType: String? = null,
        val location: String? = null
)
