/*
 * Gson TypeToken subclass holding GraphQLPagedResult<Resource>, the same type as the other
 * Resource list tokens.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.Resource
import com.google.gson.reflect.TypeToken

internal class MyFilteredResourceListTypeToken : TypeToken<GraphQLPagedResult<Resource>>()
