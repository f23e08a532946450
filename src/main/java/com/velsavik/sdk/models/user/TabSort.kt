/*
 * Describes one tab by name, key, resource id and visibility, which defaults to shown.
 */
package com.velsavik.sdk.models.user

import java.io.Serializable

data class TabSort(
    val name: String? = "",
    val key: String? = "",
    val show: Boolean = true,
    val resourceId: String? = ""
) : Serializable
