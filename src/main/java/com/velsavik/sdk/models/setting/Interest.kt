/*
 * Holds an interest category and its subscription flag, exposing the internal id through
 * DataItem's getId.
 */
package com.velsavik.sdk.models.setting

import com.velsavik.core.jackie.DataItem

data class Interest(
    internal val id: String? = null,
    val name: String? = null,
    val baseUrl: String? = null,
    //是否被订阅
    var liked: Boolean = false,
) : DataItem {
    override fun getId(): String? = id
}
