package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PublishPhotoGroupFailure
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

// This file shows part 7 of 9 of the PhotosEditViewModel class. This part covers
// publishing a photo group, handling its errors, and adopting an AI-generated title.
// Members used here but declared in other parts:
//   private fun handlePublishPhotoGroupErrors(failures: List<PublishPhotoFieldFailure>)
//   private fun handlePublishPhotoErrors(failures: List<PublishPhotoFailure>)
//   private suspend fun handleQuotaExceeded(failures: List<PublishPhotoFailure>, totalCount: Int, publishedResult: UploadActivity.UploadResult?): Boolean
//   private fun showSaveError(response: GraphqlResponse<*>)
//   private fun trackUploadSubmit(photoGroupData: PhotoGroupData? = null)
//   private fun trackUploadSubmitFail(code: PXTracker.FailCode, reason: String, isPhotoGroup: Boolean)
//   private fun trackGroupEditSave(data: PhotoGroupData, isSuccess: Boolean, fieldErrors: List<PublishPhotoFieldFailure>? = null)
//   private fun buildPhotoInputMap(photo: MediaData.Photo): Map<String, Any?>
//   private fun trackAIAssistResolution(value: Int, isResolved: Boolean, photo: MediaData.Photo?, context: PXTracker.BusinessEventContext? = null)
//   private fun trackAIAssistResolution(value: Int, isResolved: Boolean, photoId: String?, batchId: String?, context: PXTracker.BusinessEventContext? = null)
class PhotosEditViewModel(
    private val uploadType: UploadType,
    private val photoGroupTempId: String,
    private val editMode: Boolean,
    private val editGroupId: String?,
    private val source: String?
) : ViewModel() {

    private val _photos: SnapshotStateList<MediaData.Photo> = mutableStateListOf()

    /**
     * Holds one pending limit-dialog signal. A newer emit replaces an unconsumed one, so the
     * publishing coroutine never suspends here.
     */
    private val _showPhotoLimitDialog = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * No replay, so a collector that subscribes after the emit misses the result. The single extra
     * slot lets emit return at once and drops an older unconsumed result.
     */
    private val _published = MutableSharedFlow<UploadActivity.UploadResult>(
        replay = 0, extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private suspend fun publishPhotoGroup(photoGroupData: PhotoGroupData) {
        App.getInstance().showLoading()

        val photosInput = _photos.map { buildPhotoInputMap(it) }
        val inputMap = mutableMapOf<String, Any?>(
            "input" to mapOf(
                "photoGroupTempId" to photoGroupTempId,
                "title" to photoGroupData.title.trim(),
                "description" to photoGroupData.description.trim(),
                "coverPhotoId" to photoGroupData.coverPhotoId,
                "manualCategory" to photoGroupData.category,
                "manualSubCategory" to photoGroupData.subCategory,
                "photos" to photosInput
            )
        )

        // Copied to a local so the null check smart-casts. With editMode set but no id, the
        // request goes to publishPhotoGroup without an "id" key.
        val gid = editGroupId
        if (editMode && gid != null) inputMap["id"] = gid

        // This is the same condition as above, so the "id" key and the edit endpoint are always
        // used together.
        val resp = if (editMode && gid != null) {
            ResourceService.editPhotoGroup(inputMap)
        } else {
            ResourceService.publishPhotoGroup(inputMap)
        }

        // Loading is dismissed before any branch, so dialogs and toasts below are not covered by
        // the spinner.
        App.getInstance().dismissLoading()

        if (!resp.isSuccess()) {
            // "20005" is the server's photo count limit error
            val isMaxLimit = resp.errorCode == "20005"
            // Submit-fail tracking covers new uploads only. Edits from "photo_manager" are tracked
            // through trackGroupEditSave instead.
            if (!editMode) {
                trackUploadSubmitFail(
                    if (isMaxLimit) PXTracker.FailCode.COUNT_INSUFFICIENT else PXTracker.FailCode.SERVER_REJECT,
                    if (isMaxLimit) "count_insufficient" else "server_reject",
                    isPhotoGroup = true
                )
            }
            if (editMode && source == "photo_manager") trackGroupEditSave(photoGroupData, false)
            if (resp.errorCode == "20005") {
                _showPhotoLimitDialog.emit(Unit)
            } else {
                showSaveError(resp)
            }
            return
        }

        // A successful response can still carry a PublishPhotoGroupFailure payload with
        // group-level or per-photo errors.
        when (val payload = resp.data) {
            is PublishPhotoGroupFailure -> {
                if (editMode && source == "photo_manager") {
                    trackGroupEditSave(
                        photoGroupData, false,
                        fieldErrors = buildList {
                            // Group and per-photo field errors are flattened into one list for
                            // tracking. A null list adds nothing.
                            addAll(payload.fieldErrors ?: emptyList())
                            payload.photoErrors?.forEach { addAll(it.fieldErrors) }
                        }
                    )
                }
                if (!editMode) {
                    trackUploadSubmitFail(PXTracker.FailCode.SERVER_REJECT, "server_reject", isPhotoGroup = true)
                }
                val failures = payload.photoErrors
                val fieldErrors = payload.fieldErrors

                // Per-photo errors take precedence, and group field errors are shown only when
                // there are none. With neither present, nothing is shown.
                if (failures.isNullOrEmpty()) {
                    if (!fieldErrors.isNullOrEmpty()) {
                        handlePublishPhotoGroupErrors(fieldErrors)
                    }
                } else {
                    // Quota handling gets the first chance at per-photo failures, with no
                    // published result. If it reports them handled, the generic per-photo handling
                    // is skipped.
                    val handled = handleQuotaExceeded(
                        failures, _photos.size, null
                    )
                    if (!handled) {
                        handlePublishPhotoErrors(failures)
                    }
                }
            }
            else -> {
                val group = payload as? PhotoGroup
                // A blank id is treated the same as a missing one, so nothing is announced or
                // emitted.
                val gid = group?.id?.takeIf { it.isNotBlank() }
                if (gid == null) {
                    if (!editMode) {
                        trackUploadSubmitFail(PXTracker.FailCode.SERVER_REJECT, "missing_photo_group_id", isPhotoGroup = true)
                    }
                    App.getInstance().showErrorToast(App.getInstance().getString(R.string.app_error_unknown))
                    return
                }
                if (!editMode) {
                    // The upload notification and success event are sent for new groups only,
                    // while edits still emit a result below.
                    PXCallCoordinator.postNotification(
                        PXCallApp.Source.App, "RESOURCE_UPLOADED",
                        mapOf(
                            "resourceType" to "PHOTO_GROUP",
                            "ids" to listOf(gid)
                        )
                    )

                    val ctx = PXTracker.captureBusinessEventContext()
                    PXTracker.addUploadSubmitSuccessEvent(
                        ctx,
                        photoGroupTempId,
                        3,
                        gid,
                        _photos.firstOrNull()?.trackerBatchID,
                        3
                    )
                }
                _published.emit(UploadActivity.UploadResult(uploadType, gid))
                if (editMode && source == "photo_manager") trackGroupEditSave(photoGroupData, true)
            }
        }
    }

    fun adoptAITitle(photoId: String) {
        // An unknown photo id is ignored, and nothing is tracked.
        val photo = _photos.firstOrNull { it.id == photoId } ?: return
        photo.trackerTitleSource = 2
        photo.trackerAITitleResolved = true
        trackAIAssistResolution(1, true, photo)
    }

}
