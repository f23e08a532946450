/*
 * Key-value task entry whose key also serves as its DataItem id, so entries with equal keys share
 * an id.
 */
package com.velsavik.sdk.models.task

import com.velsavik.core.jackie.DataItem

data class NewUserTask(
    var key: String = "",
    var value: Any? = null
) : DataItem {
    override fun getId(): String {
        return key
    }
}
