/*
 * Saves the upload or edit form. An optional cover is uploaded first, then the video is published
 * in Upload mode or updated in Edit mode with an input from VideoInputBuilder. A failed cover
 * upload ends the call early with onResult(false, null). Otherwise loading is cleared, errors
 * become toasts, and tracking events are sent by mode and source. A successful new upload is then
 * broadcast before onResult gets the success flag and id.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.PrivacySaveErrorPrompt
import com.app.mobile.pages.resources.upload.privacySaveErrorPrompt
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.flow.update

/**
 * 封面上传 + 保存。
 */
internal suspend fun VideoUploadViewModel.submitVideo(
    state: VideoUploadUiState,
    title: String,
    description: String,
    onResult: (Boolean, String?) -> Unit,
    id: String
) {
    // An explicit cover wins; Upload mode falls back to a first-frame cover, while Edit mode keeps
    // null, which skips the cover upload and sends no cover format.
    val coverSource: Uri? = state.coverUri
        ?: if (state.mode == VideoUploadMode.Upload) generateCoverFromFirstFrame(state.videoUri) else null

    if (coverSource != null) {
        _uiState.update { it.copy(uploadStatus = UploadStatus.Uploading) }
        val coverSuccess = uploadCover(id, coverSource)
        // This returns before saving, tracking or notifying, so publishing is cleared here since
        // the later clear is skipped.
        if (!coverSuccess) {
            _uiState.update { it.copy(publishing = false, uploadStatus = UploadStatus.Failed(UploadFailureReason.UPLOAD_FAILED)) }
            App.getInstance().dismissLoading()
            onResult(false, null)
            return
        }
        _uiState.update { it.copy(uploadStatus = UploadStatus.Success) }
    }

    val format = coverSource?.let { coverFormatOf(queryFilename(it)) }
    val input = VideoInputBuilder.build(
        id = id,
        title = title,
        description = description,
        privacy = state.privacy,
        downloadable = state.downloadable,
        isAigc = state.isAigc,
        location = state.location,
        coverFormat = format,
    )
    val response = if (state.mode == VideoUploadMode.Upload) {
        ResourceService.publishVideo(mapOf("input" to input))
    } else {
        ResourceService.updateVideo(mapOf("input" to input))
    }

    _uiState.update { it.copy(publishing = false) }
    App.getInstance().dismissLoading()
    val apiSuccess = response.isSuccess && response.data != null
    if (!apiSuccess) {
        // Only the quest-award privacy error gets its own localized toast; every other code uses
        // the response's default toast.
        when (privacySaveErrorPrompt(response.errorCode)) {
            PrivacySaveErrorPrompt.AWARDED_CANNOT_BE_PRIVATE -> {
                App.getInstance().showErrorToast(
                    App.getInstance().getLanguageString(R.string.photomanager_privacy_private_questwin_toast)
                )
            }
            PrivacySaveErrorPrompt.DEFAULT -> {
                response.showErrorToast()
            }
        }
    }

    // Edit-save tracking runs only for edits whose source is photo_manager.
    if (state.mode == VideoUploadMode.Edit && source == "photo_manager") {
        val initialForm = _editInitialForm.value
        // Fields are compared with the loaded baseline, trimming text: only a changed description
        // gives "desc", and no changes give "none". With no baseline, title and description always
        // count as changed.
        val changedParamSet = buildList {
            if (title.trim() != initialForm?.title?.trim()) add("title")
            if (description.trim() != initialForm?.description?.trim()) add("desc")
            if (state.privacy != initialForm?.privacy) add("privacy")
            if (state.downloadable != initialForm?.downloadable) add("downloadable")
            if (state.isAigc != initialForm?.isAigc) add("aigc")
            if (state.location != initialForm?.location) add("location")
        }
        PXTracker.addPhotoEditSaveEvent(
            context = PXTracker.BusinessEventContext(PXTracker.PageId.PHOTO_MANAGER),
            changeFields = changedParamSet.joinToString(",").ifEmpty { "none" },
            isBatch = false,
            targetCount = 1,
            isSuccess = apiSuccess,
            failCode = if (apiSuccess) {
                null
            } else {
                // The code is trimmed and lowercased, so " 10008 " or "CONTENT_INVALID" map to
                // CONTENT_INVALID; anything else is SERVER_REJECT.
                when (response.errorCode.trim().lowercase()) {
                    "10008", "content_invalid" -> PXTracker.FailCode.CONTENT_INVALID
                    else -> PXTracker.FailCode.SERVER_REJECT
                }
            },
            contentID = id,
        )
    }

    // Upload mode sends exactly one submit event, success or failure; Edit mode sends none here.
    if (apiSuccess && state.mode == VideoUploadMode.Upload) {
        PXTracker.addUploadSubmitSuccessEvent(
            PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_EDIT),
            trackerUploadID,
            uploadType = 2,
            contentID = id,
            contentType = 2,
        )
    } else if (state.mode == VideoUploadMode.Upload) {
        PXTracker.addUploadSubmitFailEvent(
            PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_EDIT),
            trackerUploadID,
            uploadType = 2,
            failCode = PXTracker.FailCode.SERVER_REJECT,
            failReason = "server_reject",
            contentID = id,
            contentType = 2,
        )
    }

    // On success a non-empty response id is preferred, else the passed id; on failure the id is
    // null.
    val videoId = if (apiSuccess) response.data?.id?.takeIf { it.isNotEmpty() } ?: id else null
    if (apiSuccess && state.mode == VideoUploadMode.Upload && videoId != null) {
        PXCallCoordinator.postNotification(
            PXCallApp.Source.App,
            "RESOURCE_UPLOADED",
            mapOf("resourceType" to "VIDEO", "ids" to listOf(videoId)),
        )
    }
    onResult(apiSuccess, videoId)
}
