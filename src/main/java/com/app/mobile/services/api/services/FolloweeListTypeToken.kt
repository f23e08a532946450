/*
 * Gson type token capturing GraphQLPagedResult<User>; private, so visible only in this file.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.User
import com.google.gson.reflect.TypeToken

private class FolloweeListTypeToken : TypeToken<GraphQLPagedResult<User>>()
