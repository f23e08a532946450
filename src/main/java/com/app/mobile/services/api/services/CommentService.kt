package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse

/**
 * Comment actions of ActivityService: the resource's id and type COMMENT as the variables.
 */
object CommentService {
    suspend fun likeComment(id: String, like: Boolean): GraphqlResponse<Boolean> {
        val variables = mapOf("resourceId" to id, "resourceType" to LikeResourceType.COMMENT.name)
        return if (like) ActivityService.likeResource(variables) else ActivityService.unlikeResource(variables)
    }
}
