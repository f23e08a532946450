/*
 * Fetches a photo group's photos by id as a suspend call, and its default sends the id to
 * ResourceService under the "id" key.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Photo

fun interface PhotoGroupPhotosLoader {
    suspend fun load(groupId: String): GraphqlResponse<List<Photo>>

    companion object {
        val default: PhotoGroupPhotosLoader = PhotoGroupPhotosLoader { groupId ->
            ResourceService.getPhotoGroupPhotoList(
                data = mapOf("id" to groupId)
            )
        }
    }
}
