package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.pages.resources.upload.PrivacyChange
import com.app.mobile.pages.resources.upload.PrivacySaveErrorPrompt
import com.app.mobile.pages.resources.upload.PrivateConsequenceVerdict
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.decidePrivateConsequence
import com.app.mobile.pages.resources.upload.idsTurningPrivate
import com.app.mobile.pages.resources.upload.privacySaveErrorPrompt
import com.app.mobile.pages.resources.upload.privateConsequenceMap
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.PublishPhotoFailure
import com.app.mobile.services.tracker.PXTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

// Excerpt of PhotosEditViewModel: this part covers the private-consequence check,
// the withdraw-and-publish confirmation, the photo group and batch publish flow,
// and the save error prompt.
// Members used here but declared in other parts:
//   fun getPhotos(): List<MediaData.Photo>
//   private fun handlePublishPhotoErrors(failures: List<PublishPhotoFailure>)
//   private suspend fun handleQuotaExceeded(failures: List<PublishPhotoFailure>, totalCount: Int, publishedResult: UploadActivity.UploadResult): Boolean
//   private suspend fun continuePublish(photoGroupData: PhotoGroupData)
//   private suspend fun publishPhotoGroup(photoGroupData: PhotoGroupData)
//   private fun trackUploadSubmit(photoGroupData: PhotoGroupData)
//   private fun trackPhotoSubmitResults(results: List<*>)
//   private fun trackUploadSubmitFail(code: PXTracker.FailCode, s: String, z: Boolean = ...)
//   private fun trackPhotoEditSave(isSuccess: Boolean, fieldErrors: List<PublishPhotoFieldFailure> = ...)
//   private fun buildPhotoInputMap(photo: MediaData.Photo): Map<String, Any>
//   companion object
//   private class PendingWithdrawPublish(val photoGroupData: PhotoGroupData)
class PhotosEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Throws if the upload type extra is missing or is not a known UploadType name.
     */
    private val uploadType = UploadType.valueOf(savedStateHandle[PhotosEditActivity.PARAM_UPLOAD_TYPE]!!)
    private val editMode: Boolean = savedStateHandle[PhotosEditActivity.PARAM_EDIT_MODE] ?: false
    private val source: String = savedStateHandle[PhotosEditActivity.PARAM_SOURCE] ?: ""

    private val _photos = mutableStateListOf<MediaData.Photo>()
    val photos: List<MediaData.Photo> = _photos
    /**
     * With one buffered slot, emitting a prompt does not suspend this check while a collector is
     * still busy with the previous one.
     */
    private val _privateConsequencePrompt = MutableSharedFlow<PrivateConsequenceVerdict>(extraBufferCapacity = 1)
    /**
     * No buffer here, so emitting suspends until every current collector has taken the result.
     */
    private val _published = MutableSharedFlow<UploadActivity.UploadResult>()

    private var pendingWithdrawPublish: PendingWithdrawPublish? = null

    /**
     * Returns true when publishing can go on right away, false when it stops here for a toast, a
     * prompt or a pending confirmation. Only photos whose privacy changes to private are checked,
     * so with none of them no request is made.
     */
    private suspend fun checkPrivateConsequence(photoGroupData: PhotoGroupData): Boolean {
        val changes = _photos.map {
            PrivacyChange(it.id, it.initialPrivacy, it.privacy)
        }
        val ids = changes.idsTurningPrivate()
        if (ids.isEmpty()) return true
        val app = App.getInstance()
        app.showLoading()
        val response = ResourceService.getPhotoPrivateConsequenceList(mapOf("ids" to ids))
        app.dismissLoading()
        when (val verdict = decidePrivateConsequence(ids, response.privateConsequenceMap())) {
            PrivateConsequenceVerdict.Proceed -> return true
            PrivateConsequenceVerdict.Unknown -> app.showErrorToast(
                app.getLanguageString(com.app.mobile.R.string.photomanager_privacy_private_consequence_unknown_toast)
            )
            PrivateConsequenceVerdict.Blocked -> _privateConsequencePrompt.emit(verdict)
            is PrivateConsequenceVerdict.Withdraw -> {
                // Stored before the emit so that a confirm coming from the prompt always finds the
                // pending group.
                pendingWithdrawPublish = PendingWithdrawPublish(photoGroupData)
                _privateConsequencePrompt.emit(verdict)
            }
        }
        return false
    }

    fun confirmWithdrawAndPublish() {
        // A confirm without a pending withdraw does nothing. Clearing it before launching means a
        // second tap cannot publish the same group twice.
        val pending = pendingWithdrawPublish ?: return
        pendingWithdrawPublish = null
        viewModelScope.launch { continuePublish(pending.photoGroupData) }
    }

    fun cancelWithdrawPublish() {
        pendingWithdrawPublish = null
    }

    fun confirmPublishPhotoGroup(photoGroupData: PhotoGroupData) {
        viewModelScope.launch {
            if (editMode == false)
                trackUploadSubmit(photoGroupData)
            publishPhotoGroup(photoGroupData)
        }
    }

    private suspend fun publishPhotos() {
        val app = App.getInstance()
        app.showLoading()
        val response = ResourceService.publishPhotos(
            mapOf(
                "input" to _photos.map { buildPhotoInputMap(it) },
                "isPublish" to (editMode == false),
            )
        )
        app.dismissLoading()
        if (response.isSuccess() == false) {
            if (editMode == false) {
                trackUploadSubmitFail(PXTracker.FailCode.SERVER_REJECT, "server_reject")
            }
            // The edit-save event is tracked only when editing was opened from the photo manager.
            if (editMode && source == "photo_manager") {
                trackPhotoEditSave(isSuccess = false)
            }
            showSaveError(response)
            return
        }
        val data = response.data
        if (data == null) {
            if (editMode == false) {
                trackUploadSubmitFail(PXTracker.FailCode.SERVER_REJECT, "missing_publish_photos_result")
            }
            if (editMode && source == "photo_manager") {
                trackPhotoEditSave(isSuccess = false)
            }
            app.showErrorToast(app.getString(com.app.mobile.R.string.app_error_unknown))
            return
        }
        val failures = data.filterIsInstance<PublishPhotoFailure>()
        // Photos returned without urls are left out of the result, so it can hold fewer photos
        // than were sent.
        val uploadedPhotos = data.filterIsInstance<com.app.mobile.services.models.Photo>().mapNotNull { photo ->
            val urls = photo.urls ?: return@mapNotNull null
            UploadActivity.UploadedPhoto(
                id = photo.id,
                urls = urls,
                md5 = photo.md5 ?: "",
                width = photo.width,
                height = photo.height,
            )
        }
        val publishedResult = UploadActivity.UploadResult(uploadType, photos = uploadedPhotos)
        // 编辑模式下不上报 upload 区块事件
        if (editMode == false)
            trackPhotoSubmitResults(data)
        if (editMode && source == "photo_manager") {
            // Field errors from all failed photos are flattened into one list for the event.
            trackPhotoEditSave(isSuccess = failures.isEmpty(), fieldErrors = failures.flatMap { it.fieldErrors })
        }
        // The upload notification and the published result are sent only when no photo failed.
        if (failures.isEmpty()) {
            if (editMode == false) {
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App, "RESOURCE_UPLOADED",
                    mapOf(
                        "resourceType" to "PHOTO",
                        "ids" to publishedResult.photos.orEmpty().map { photo -> photo.id },
                    ),
                )
            }
            _published.emit(publishedResult)
        } else {
            // The count passed is every photo sent, not only the failures. Generic error handling
            // runs only when the quota handler did not handle the failures.
            val handledQuota = handleQuotaExceeded(failures, _photos.size, publishedResult)
            if (handledQuota == false) {
                handlePublishPhotoErrors(failures)
            }
        }
    }

    private fun showSaveError(response: GraphqlResponse<*>) {
        // One error code gets its own privacy toast; every other code falls back to the response's
        // own error toast.
        when (privacySaveErrorPrompt(response.errorCode)) {
            PrivacySaveErrorPrompt.AWARDED_CANNOT_BE_PRIVATE -> {
                val app = App.getInstance()
                app.showErrorToast(
                    app.getLanguageString(com.app.mobile.R.string.photomanager_privacy_private_questwin_toast)
                )
            }
            PrivacySaveErrorPrompt.DEFAULT -> response.showErrorToast()
        }
    }

}
