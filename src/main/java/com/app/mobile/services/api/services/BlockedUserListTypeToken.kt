/*
 * Private Gson type token that keeps the full GraphQLPagedResult<User> type past erasure.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.User
import com.google.gson.reflect.TypeToken

private class BlockedUserListTypeToken : TypeToken<GraphQLPagedResult<User>>()
