/*
 * Gson type token for GraphQLPagedResult<User>; being private, only this file can use it.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.User
import com.google.gson.reflect.TypeToken

private class FriendListTypeToken : TypeToken<GraphQLPagedResult<User>>()
