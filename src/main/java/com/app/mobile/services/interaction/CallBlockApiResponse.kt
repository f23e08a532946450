/*
 * Sends the opposite of the current block state: unblockUser when currentlyBlocked is true,
 * otherwise blockUser, with the user id as the only parameter.
 */
package com.app.mobile.services.interaction

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.UserService

internal suspend fun callBlockApiResponse(userId: String, currentlyBlocked: Boolean): GraphqlResponse<Boolean?> {
    val params = mapOf("id" to userId)
    return if (currentlyBlocked) UserService.unblockUser(params)
    else UserService.blockUser(params)
}
