/*
 * Parcelable and Serializable record of a discovered photo entry, with counters and timestamps
 * that default to zero and the DataItem id kept private behind explicit getId and setId accessors.
 */
package com.velsavik.sdk.models.discoverphoto

import android.os.Parcelable
import com.velsavik.core.jackie.DataItem
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class DiscoverPhotoItem(
        private var id: String? = null,
        var p1: String? = null,
        val rankingListType: Int = 0,
        val createdAt: Long = 0,
        var baseUrl: String? = null,
        val issueNumber: Int = 0,
        val current: Int = 0,
        val issueDate: Long = 0,
        val updatedAt: Long = 0,
        var peopleCategoryTitle: String? = null,
        var peopleCategorySubTitle: String? = null,
        var peopleCategory: String? = null,

        ) : DataItem, Parcelable, Serializable {

    override fun getId(): String {
        // When no id has been set, getId returns an empty string, so callers never receive null.
        return this.id ?: ""
    }

    fun setId(id: String) {
        this.id = id
    }
}
