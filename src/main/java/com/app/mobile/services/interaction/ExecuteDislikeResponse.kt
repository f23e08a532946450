/*
 * Builds the dislike parameters, sending the resource type as its enum constant name, and returns
 * ActivityService's response without checking it.
 */
package com.app.mobile.services.interaction

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.LikeResourceType

internal suspend fun executeDislikeResponse(
    resourceId: String,
    resourceType: LikeResourceType
): GraphqlResponse<Boolean> {
    val params = mapOf(
        "resourceId" to resourceId,
        "resourceType" to resourceType.name
    )
    return ActivityService.dislikeResource(params)
}
