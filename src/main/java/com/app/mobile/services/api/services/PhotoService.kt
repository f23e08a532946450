/*
 * Forwards photo actions to ActivityService as id-and-type variables and hands back its response.
 * The repost result is narrowed to its success flag before it is returned.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.copyWithoutData

/**
 * Photo actions of ActivityService: the resource's id and type PHOTO as the variables.
 */
object PhotoService {
    suspend fun likePhoto(id: String, like: Boolean): GraphqlResponse<Boolean> {
        val variables = mapOf("resourceId" to id, "resourceType" to LikeResourceType.PHOTO.name)
        // like chooses likeResource when true and unlikeResource when false, with identical
        // variables.
        return if (like) ActivityService.likeResource(variables) else ActivityService.unlikeResource(variables)
    }

    suspend fun dislikePhoto(id: String): GraphqlResponse<Boolean> =
        ActivityService.dislikeResource(mapOf("resourceId" to id, "resourceType" to LikeResourceType.PHOTO.name))

    /**
     * data is the result's success flag.
     */
    suspend fun repostPhoto(id: String): GraphqlResponse<Boolean> {
        // The type name is read from RepostResourceType, unlike the like and dislike calls.
        val response = ActivityService.repostResource(mapOf("resourceId" to id, "resourceType" to RepostResourceType.PHOTO.name))
        // A missing repost result leaves data null.
        return response.copyWithoutData<Boolean>().also { it.data = response.data?.success }
    }
}
