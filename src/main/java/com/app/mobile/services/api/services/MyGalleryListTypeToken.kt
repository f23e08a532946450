/*
 * Gson TypeToken subclass that keeps GraphQLPagedResult<Gallery> available at runtime despite type
 * erasure.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.Gallery
import com.google.gson.reflect.TypeToken

internal class MyGalleryListTypeToken : TypeToken<GraphQLPagedResult<Gallery>>()
