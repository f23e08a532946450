/*
 * Registers a batch of scanned URI media with the backend and routes each one by its per-item
 * result. Each media sends its md5 and name, with a purpose chosen from uploadType, and the
 * returned items are matched back to media by md5. Successful items store their payload, send a
 * pass event and go to startUpload. Failures get a failure reason, may be checked against an
 * existing duplicate photo, and are collected for updateFailed or updateSuccess. A failed request
 * marks every media as failed.
 */
package com.app.mobile.pages.resources.upload.scan

import com.app.mobile.common.upload.UploadType
import com.app.mobile.services.models.CreatePhotoFailure
import com.app.mobile.services.models.CreatePhotoPayload
import com.app.mobile.services.tracker.PXTracker

internal suspend fun ScanningViewModel.createPhotoUploads(mediaList: List<ScanningMedia.UriScanningMedia>) {
    // The md5 and name read here are the values setMd5FromUri and fillUriData store on each media.
    val input = mediaList.map { mapOf("md5" to it.md5, "filename" to it.name) }
    val params = mutableMapOf<String, Any>("input" to input)
    // Any upload type other than PHOTO_GROUP and LICENSING falls back to the plain "PHOTO"
    // purpose.
    when (uploadType) {
        UploadType.PHOTO_GROUP -> params["purpose"] = "PHOTO_GROUP"
        UploadType.LICENSING -> params["purpose"] = "LICENSING_PHOTO"
        else -> params["purpose"] = "PHOTO"
    }
    val result = registerPhotos(params)
    // A successful result with null data adds nothing to any list, so none of the follow-up calls
    // at the end run.
    if (result.isSuccess) {
        // successList goes on to upload, updateSuccessList holds duplicates that are already
        // uploaded, and updateFailedList holds media that stop here.
        val successList = mutableListOf<ScanningMedia.UriScanningMedia>()
        val updateSuccessList = mutableListOf<ScanningMedia.UriScanningMedia>()
        val updateFailedList = mutableListOf<ScanningMedia.UriScanningMedia>()
        result.data?.forEach { item ->
            when (item) {
                is CreatePhotoPayload -> {
                    // Matching is by md5 alone, so every media sharing an md5 gets the same item,
                    // and a media whose md5 matches no item lands in no list.
                    mediaList.forEach { media ->
                        if (media.md5 == item.md5) {
                            media.progressState.floatValue = 0.2f
                            media.createPhotoPayload = item
                            PXTracker.addUploadScanPassEvent(
                                uploadID = media.trackerUploadID,
                                uploadType = trackerUploadType,
                                contentID = item.id,
                                batchID = trackerBatchID,
                            )
                            successList.add(media)
                        }
                    }
                }

                is CreatePhotoFailure -> {
                    mediaList.forEach { media ->
                        if (media.md5 == item.md5) {
                            val duplicatePhoto = item.photo
                            // The existing photo is looked up only for a DUPLICATE failure that
                            // carries a photo; otherwise existingResult is null and the server
                            // reason decides.
                            val existingResult = when {
                                item.reason == "DUPLICATE" && duplicatePhoto != null -> {
                                    resolveExistingPhoto(uploadType, duplicatePhoto)
                                }
                                else -> null
                            }

                            // This mapping is used only in the null branch below, when no existing
                            // photo was resolved.
                            val failureReason = when (item.reason) {
                                "DUPLICATE" -> UploadFailureReason.DUPLICATE
                                "INVALID_FORMAT" -> UploadFailureReason.NO_PHOTO_GRAPHIC
                                "QUOTA_EXCEEDED" -> UploadFailureReason.QUOTA_EXCEEDED
                                else -> UploadFailureReason.UPLOAD_FAILED
                            }

                            // The under-review check runs first, so a "DUPLICATE" failure whose
                            // photo resolves to UNDER_REVIEW is reported with AUDIT_PENDING and
                            // tracked as UNDER_REVIEW, not DUPLICATE.
                            val trackingInfo = when {
                                existingResult == ExistingPhotoResult.UNDER_REVIEW -> 
                                    PXTracker.FailCode.UNDER_REVIEW to "under_review"
                                item.reason == "DUPLICATE" -> 
                                    PXTracker.FailCode.DUPLICATE to "duplicate"
                                item.reason == "INVALID_FORMAT" -> 
                                    PXTracker.FailCode.FORMAT_INVALID to "format_invalid"
                                item.reason == "QUOTA_EXCEEDED" -> 
                                    PXTracker.FailCode.MONTHLY_QUOTA_EXCEED to "monthly_quota_exceed"
                                else -> 
                                    PXTracker.FailCode.SERVER_REJECT to "server_reject"
                            }

                            when (existingResult) {
                                // An already uploaded duplicate counts as a success: the media
                                // takes the existing photo instead of being uploaded again.
                                ExistingPhotoResult.UPLOADED -> {
                                    media.photo = duplicatePhoto
                                    updateSuccessList.add(media)
                                }
                                ExistingPhotoResult.REUPLOAD -> {
                                    media.failReasonState.value = UploadFailureReason.UPLOAD_FAILED
                                    updateFailedList.add(media)
                                }
                                ExistingPhotoResult.UNDER_REVIEW -> {
                                    media.failReasonState.value = UploadFailureReason.AUDIT_PENDING
                                    updateFailedList.add(media)
                                }
                                ExistingPhotoResult.AUTO_PRIVATE -> {
                                    media.failReasonState.value = UploadFailureReason.AUTO_PRIVATE
                                    updateFailedList.add(media)
                                }
                                ExistingPhotoResult.DUPLICATE -> {
                                    media.failReasonState.value = UploadFailureReason.DUPLICATE
                                    updateFailedList.add(media)
                                }
                                null -> {
                                    media.failReasonState.value = failureReason
                                    updateFailedList.add(media)
                                }
                            }

                            // A block event is sent for every outcome except UPLOADED, and only
                            // when the failure carries a photo; failures without a photo send no
                            // event.
                            if (existingResult != ExistingPhotoResult.UPLOADED) {
                                val photoId = duplicatePhoto?.id
                                if (photoId != null) {
                                    PXTracker.addUploadScanBlockEvent(
                                        uploadID = media.trackerUploadID,
                                        uploadType = trackerUploadType,
                                        contentID = photoId,
                                        blockCode = trackingInfo.first,
                                        blockReason = trackingInfo.second,
                                        batchID = trackerBatchID,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Upload starts before failures and reused duplicates are reported, and an empty list
        // skips its call.
        if (successList.isNotEmpty()) {
            startUpload(successList)
        }
        if (updateFailedList.isNotEmpty()) {
            updateFailed(updateFailedList)
        }
        if (updateSuccessList.isNotEmpty()) {
            updateSuccess(updateSuccessList)
        }
    } else {
        // Request failed: mark every media as failed.
        mediaList.forEach { it.failReasonState.value = UploadFailureReason.UPLOAD_FAILED }
        // The full input list is reported, since no item could be matched to a result.
        updateFailed(mediaList)
    }
}
