/*
 * Sends the opposite of the current follow state: unfollowUser when currentlyFollowed is true,
 * otherwise followUser, with the user id as the only parameter.
 */
package com.app.mobile.services.interaction

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.UserService

internal suspend fun callFollowApiResponse(userId: String, currentlyFollowed: Boolean): GraphqlResponse<Boolean?> {
    val params = mapOf("id" to userId)
    return if (currentlyFollowed) UserService.unfollowUser(params)
    else UserService.followUser(params)
}
