/*
 * Builds a gallery update that sets the given photo as the cover and returns the unprocessed
 * response.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Gallery

internal suspend fun setAsCoverRequest(resource: Gallery, photoId: String): GraphqlResponse<*> =
    ResourceService.updateMyGallery(
        mapOf("input" to mapOf("id" to resource.id, "coverPhotoId" to photoId)),
    )
