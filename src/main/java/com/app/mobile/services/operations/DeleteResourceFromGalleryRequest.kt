/*
 * Sends a resource-removal request built by the caller and returns the raw GraphQL response.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService

internal suspend fun deleteResourceFromGalleryRequest(requestData: Map<String, Any?>): GraphqlResponse<*> =
    ResourceService.deleteResourceFromGallery(requestData)
