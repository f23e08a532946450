/*
 * A named, selectable category whose code serves as its DataItem identity.
 */
package com.velsavik.sdk.models.imageupload

import com.velsavik.core.jackie.DataItem

data class EditorCategory(
    var name: String = "",
    var code: String = "",
    var isSelected: Boolean = false
) : DataItem {
    /**
     * Categories with the same code report the same id, whatever their names.
     */
    override fun getId(): String = code
}
