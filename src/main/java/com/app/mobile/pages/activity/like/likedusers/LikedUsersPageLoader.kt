/*
 * Defines how one page of a resource's liked users is fetched, so the list ViewModel can be given
 * a loader other than the network one. Default builds a parameter map from its arguments and calls
 * ActivityService.getResourceLikedUserList, returning its GraphQL paged response unchanged.
 */
package com.app.mobile.pages.activity.like.likedusers

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.User

interface LikedUsersPageLoader {
    suspend fun load(resourceId: String, resourceType: LikeResourceType, cursor: String, loadSize: Int): GraphqlResponse<GraphQLPagedResult<User>>

    companion object {
        val Default = object : LikedUsersPageLoader {
            override suspend fun load(
                resourceId: String,
                resourceType: LikeResourceType,
                cursor: String,
                loadSize: Int
            ): GraphqlResponse<GraphQLPagedResult<User>> {
                // Implementation for loading resource liked user list
                return ActivityService.getResourceLikedUserList(
                    mapOf(
                        "resourceId" to resourceId,
                        "resourceType" to resourceType.name,
                        "size" to loadSize,
                        "cursor" to cursor
                    )
                )
            }
        }
    }
}
