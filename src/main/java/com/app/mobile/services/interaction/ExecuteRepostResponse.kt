/*
 * Builds the repost parameters from the resource id and its type's enum constant name, and returns
 * ActivityService's repost result response as is, so callers judge success.
 */
package com.app.mobile.services.interaction

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.RepostResourceType

internal suspend fun executeRepostResponse(
    resourceId: String,
    resourceType: RepostResourceType
): GraphqlResponse<ActivityService.RepostResourceResult> {
    val params = mapOf(
        "resourceId" to resourceId,
        "resourceType" to resourceType.name
    )
    return ActivityService.repostResource(params)
}
