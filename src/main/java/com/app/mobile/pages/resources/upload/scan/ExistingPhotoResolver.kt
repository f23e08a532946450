/*
 * Maps a photo the server already knows about to one ExistingPhotoResult, based on its status and
 * the current upload type. Any status other than the three listed falls back to DUPLICATE.
 */
package com.app.mobile.pages.resources.upload.scan

import com.app.mobile.common.upload.UploadType
import com.app.mobile.services.models.Photo

fun resolveExistingPhoto(uploadType: UploadType, photo: Photo): ExistingPhotoResult =
    when (photo.status) {
        "ACTIVE" -> when (uploadType) {
            // This guard must stay above the next branch. Otherwise an admin-private licensing
            // photo would match LICENSING there and report UPLOADED.
            UploadType.LICENSING if photo.privateSetByAdmin -> ExistingPhotoResult.AUTO_PRIVATE
            UploadType.LICENSING, UploadType.PHOTO_GROUP -> ExistingPhotoResult.UPLOADED
            else -> ExistingPhotoResult.DUPLICATE
        }

        "IN_REVIEW" -> when (uploadType) {
            UploadType.LICENSING -> ExistingPhotoResult.UPLOADED
            else -> ExistingPhotoResult.UNDER_REVIEW
        }

        "DELETED" -> ExistingPhotoResult.REUPLOAD
        else -> ExistingPhotoResult.DUPLICATE
    }
