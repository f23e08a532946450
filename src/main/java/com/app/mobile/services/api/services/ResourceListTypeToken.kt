package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.Resource
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass that keeps GraphQLPagedResult<Resource> available at runtime despite
 * type erasure.
 */
internal class ResourceListTypeToken : TypeToken<GraphQLPagedResult<Resource>>()
