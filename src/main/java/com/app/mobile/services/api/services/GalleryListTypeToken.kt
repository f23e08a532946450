/*
 * Gson TypeToken subclass keeping the generic type GraphQLPagedResult<Gallery> available despite
 * type erasure.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.Gallery
import com.google.gson.reflect.TypeToken

internal class GalleryListTypeToken : TypeToken<GraphQLPagedResult<Gallery>>()
