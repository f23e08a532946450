/*
 * Describes one media file and whether it is selected; getId, equals and hashCode all go by its
 * path alone.
 */
package com.velsavik.sdk.models.imageupload

import com.velsavik.core.jackie.DataItem

import java.io.Serializable

data class MediaFile(
    var path: String?,
    var name: String?,
    var size:Long?,
    var mimeType:String?,
    var time: Long?,
    var duration:Long? = 0,
    var isSelected: Boolean = false) : DataItem,Serializable {

    override fun getId(): String {
        return path ?: ""
    }

    /**
     * Both checks look at the MIME type prefix and return false when mimeType is null.
     */
    fun isImage(): Boolean = mimeType?.startsWith("image") ?: false
    fun isVideo(): Boolean = mimeType?.startsWith("video") ?: false

    // Media files are identified by their path only
    override fun equals(other: Any?): Boolean {
        // Two files with the same path are equal even when their size, time or isSelected differ.
        return this.path == (other as? MediaFile)?.path
    }

    override fun hashCode(): Int {
        return path?.hashCode() ?: 0
    }

}
