/*
 * Adapts a ResourceService into a suspending function from a params map to a GraphQL response.
 */
package com.app.mobile.pages.resources.upload.scan

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.CreatePhotoResult

/**
 * Bound reference to [ResourceService.createPhotos], backing ScanningViewModel's registerPhotos.
 */
private class ScanningViewModelCreatePhotosFunction(
    private val receiver: ResourceService,
) : suspend (Map<String, Any>) -> GraphqlResponse<List<CreatePhotoResult>> {
    /**
     * Each call is forwarded unchanged to createPhotos.
     */
    override suspend fun invoke(params: Map<String, Any>): GraphqlResponse<List<CreatePhotoResult>> {
        return receiver.createPhotos(params)
    }
}
