/*
 * Groups optional ids and types describing a button's context; every field defaults to null.
 */
package com.velsavik.core.viewlogger

data class ButtonInfo(
    val categoryId: String? = null,
    val resourceId: String? = null,
    val resourceType: String? = null,

    val operatedResourceId: String? = null,
    val operatedResourceType: String? = null,

    val configType: String? = null,
    val bannerId: String? = null
)
