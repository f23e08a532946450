/*
 * Request holding id and tribe id arrays, a category and an open state. Because data-class
 * equality would compare arrays by reference, equals and hashCode are written by hand so requests
 * with the same array contents match and hash alike.
 */
package com.velsavik.sdk.models.creatorstudio

data class ShareRequest (
        var ids: Array<String> ?= null,
        var tribeIds: Array<String> ?= null,
        var categoryId: String? = null,
        var openState:String? = null
) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShareRequest

        // Two null arrays count as equal, while null against a non-null array does not.
        if (ids != null) {
            if (other.ids == null) return false
            if (!ids.contentEquals(other.ids)) return false
        } else if (other.ids != null) return false
        if (tribeIds != null) {
            if (other.tribeIds == null) return false
            if (!tribeIds.contentEquals(other.tribeIds)) return false
        } else if (other.tribeIds != null) return false
        if (categoryId != other.categoryId) return false
        if (openState != other.openState) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order with multiplier 31 and null counting as 0, so
        // requests that equals treats as equal always share a hash; with every field null the
        // result is 0.
        var result = ids?.contentHashCode() ?: 0
        result = 31 * result + (tribeIds?.contentHashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (openState?.hashCode() ?: 0)
        return result
    }
}
