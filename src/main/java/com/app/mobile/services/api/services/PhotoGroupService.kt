/*
 * Turns a photo group id into the variables map and forwards it to the like, unlike, dislike or
 * repost call of ActivityService. Each method returns that call's response, and only the repost
 * response is reshaped.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.copyWithoutData

/**
 * PhotoGroup actions of ActivityService: the resource's id and type PHOTO_GROUP as the variables.
 */
object PhotoGroupService {
    suspend fun likePhotoGroup(id: String, like: Boolean): GraphqlResponse<Boolean> {
        val variables = mapOf("resourceId" to id, "resourceType" to LikeResourceType.PHOTO_GROUP.name)
        // A single method both adds and removes a like: like = true calls likeResource and false
        // calls unlikeResource.
        return if (like) ActivityService.likeResource(variables) else ActivityService.unlikeResource(variables)
    }

    suspend fun dislikePhotoGroup(id: String): GraphqlResponse<Boolean> =
        ActivityService.dislikeResource(mapOf("resourceId" to id, "resourceType" to LikeResourceType.PHOTO_GROUP.name))

    /**
     * data is the result's success flag.
     */
    suspend fun repostPhotoGroup(id: String): GraphqlResponse<Boolean> {
        // The type name comes from RepostResourceType here and from LikeResourceType in the other
        // calls.
        val response = ActivityService.repostResource(mapOf("resourceId" to id, "resourceType" to RepostResourceType.PHOTO_GROUP.name))
        // data stays null when the response carries no repost result.
        return response.copyWithoutData<Boolean>().also { it.data = response.data?.success }
    }
}
