package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse

/**
 * Video actions of ActivityService: the resource's id and type VIDEO as the variables.
 */
object VideoService {
    suspend fun likeVideo(id: String, like: Boolean): GraphqlResponse<Boolean> {
        val variables = mapOf("resourceId" to id, "resourceType" to LikeResourceType.VIDEO.name)
        return if (like) ActivityService.likeResource(variables) else ActivityService.unlikeResource(variables)
    }

    suspend fun dislikeVideo(id: String): GraphqlResponse<Boolean> =
        ActivityService.dislikeResource(mapOf("resourceId" to id, "resourceType" to LikeResourceType.VIDEO.name))
}
