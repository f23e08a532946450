/*
 * Builds the variables map for each gallery action and returns the response of the matching
 * ActivityService call. Only repost reshapes that response before returning it.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.copyWithoutData

/**
 * Gallery actions of ActivityService: the resource's id and type GALLERY as the variables.
 */
object GalleryService {
    suspend fun likeGallery(id: String, like: Boolean): GraphqlResponse<Boolean> {
        val variables = mapOf("resourceId" to id, "resourceType" to LikeResourceType.GALLERY.name)
        // The like flag chooses the call: true sends likeResource and false sends unlikeResource,
        // both with the same variables.
        return if (like) ActivityService.likeResource(variables) else ActivityService.unlikeResource(variables)
    }

    suspend fun dislikeGallery(id: String): GraphqlResponse<Boolean> =
        ActivityService.dislikeResource(mapOf("resourceId" to id, "resourceType" to LikeResourceType.GALLERY.name))

    /**
     * data is the result's success flag.
     */
    suspend fun repostGallery(id: String): GraphqlResponse<Boolean> {
        // Repost takes the type name from RepostResourceType, while like and dislike take it from
        // LikeResourceType.
        val response = ActivityService.repostResource(mapOf("resourceId" to id, "resourceType" to RepostResourceType.GALLERY.name))
        // When the repost result is absent, the safe call leaves data null rather than false.
        return response.copyWithoutData<Boolean>().also { it.data = response.data?.success }
    }
}
