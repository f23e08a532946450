/*
 * Gson TypeToken subclass holding GraphQLPagedResult<Gallery>, the same type as the other Gallery
 * list tokens.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.models.Gallery
import com.google.gson.reflect.TypeToken

internal class MyGalleryListOnResourceTypeToken : TypeToken<GraphQLPagedResult<Gallery>>()
