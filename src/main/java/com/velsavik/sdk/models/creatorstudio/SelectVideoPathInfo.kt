/*
 * Carries a selected video's file path and original path. The module-internal id is exposed
 * through the DataItem getId override.
 */
package com.velsavik.sdk.models.creatorstudio

import com.velsavik.core.jackie.DataItem

import java.io.Serializable

data class SelectVideoPathInfo(
        internal var id:String? = null,
        var filePath:String? = null,
        var originalFilePath:String? = null
):DataItem, Serializable {

    override fun getId(): String? = id
}
