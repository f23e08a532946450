/*
 * Gson TypeToken subclass that keeps GraphQLPagedResult<User> available at runtime despite type
 * erasure.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.User
import com.google.gson.reflect.TypeToken

internal class GalleryPhotographerListTypeToken : TypeToken<GraphQLPagedResult<User>>()
