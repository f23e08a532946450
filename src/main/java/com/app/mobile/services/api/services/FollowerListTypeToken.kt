/*
 * Private Gson type token that holds the generic GraphQLPagedResult<User> type at runtime.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.User
import com.google.gson.reflect.TypeToken

private class FollowerListTypeToken : TypeToken<GraphQLPagedResult<User>>()
