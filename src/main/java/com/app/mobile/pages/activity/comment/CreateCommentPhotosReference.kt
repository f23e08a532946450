/*
 * Wraps an ActivityService as a callable object: invoking it with an input map forwards to
 * createCommentPhotos and returns its GraphQL response listing photo payloads.
 */
package com.app.mobile.pages.activity.comment

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.models.CreateCommentPhotoPayload

private class CreateCommentPhotosReference(private val receiver: ActivityService) {
    suspend operator fun invoke(input: Map<String, Any>): GraphqlResponse<List<CreateCommentPhotoPayload>> =
        receiver.createCommentPhotos(input)
}
