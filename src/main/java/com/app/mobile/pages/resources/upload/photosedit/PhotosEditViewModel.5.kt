package com.app.mobile.pages.resources.upload.photosedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.PhotoField
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.models.PublishPhotoFailure
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

// Handles error reporting for a failed publish, quota checks, partial publish
// confirmation, and the publish flow itself. Members used here but declared
// elsewhere in the class:
//   private fun validateBeforePublish(): ValidationError?
//   private fun fieldExceededMessage(field: PhotoField): String
//   private suspend fun checkPrivateConsequence(photoGroupData: PhotoGroupData?): Boolean
//   private suspend fun publishPhotos()
//   private suspend fun publishPhotoGroup(photoGroupData: PhotoGroupData)
//   private fun trackUploadSubmit(photoGroupData: PhotoGroupData?)
//   private fun trackUploadSubmitFail(code: PXTracker.FailCode, reason: String, isPhotoGroup: Boolean)
//   class MonthlyLimitInfo
//   class ValidationError
class PhotosEditViewModel : ViewModel() {

    private var pendingPartialPublish: UploadActivity.UploadResult? = null

    private fun handlePublishPhotoErrors(failures: List<PublishPhotoFailure>) {
        failures.forEach { failure ->
            _photos.find { it.id == failure.id }?.updateErrorStates(failure.fieldErrors)
        }

        // Expects a non-empty list, because first() throws on an empty one. Only the first failure
        // drives the toast and the scroll.
        val firstFailure = failures.first()
        // Drops errors whose API field name is unknown and keeps the one shown earliest by
        // displayOrder. If none is recognised, the photos are still marked but no toast or scroll
        // follows.
        val firstFieldError = firstFailure.fieldErrors
            .mapNotNull { error -> PhotoField.fromApiFieldName(error.field)?.let { field -> field to error } }
            .minByOrNull { it.first.displayOrder }
            ?.second ?: return

        App.instance.showErrorToast(firstFieldError.errorToast)

        // Returns -1 when the photo is no longer in the list, and then no scroll is emitted.
        val errorIndex = _photos.indexOfFirst { it.id == firstFailure.id }
        if (errorIndex >= 0) {
            viewModelScope.launch {
                _scrollToError.emit(ValidationError(errorIndex, firstFieldError.field))
            }
        }
    }

    private suspend fun handleQuotaExceeded(
        failures: List<PublishPhotoFailure>,
        totalCount: Int,
        publishedResult: UploadActivity.UploadResult,
    ): Boolean {
        if (!App.isCom()) return false

        // A failure is quota-only when its single field error is QUOTA_EXCEEDED. A failure that
        // mixes in any other error counts as non-quota.
        val quotaCount = failures.count { failure ->
            failure.fieldErrors.size == 1 && failure.fieldErrors.first().reason == "QUOTA_EXCEEDED"
        }
        val nonQuotaCount = failures.count { failure ->
            !(failure.fieldErrors.size == 1 && failure.fieldErrors.first().reason == "QUOTA_EXCEEDED")
        }

        // The dialog is shown only when every failure is quota-only.
        if (quotaCount == 0 || nonQuotaCount > 0) return false

        // For example, 10 total with 3 quota failures gives 7 successes. The floor of 0 keeps the
        // count from going negative.
        val successCount = (totalCount - quotaCount).coerceAtLeast(0)

        // Held only if some photos went through, so that confirmPartialPublish can emit it later.
        pendingPartialPublish = if (successCount > 0) publishedResult else null
        _showMonthlyLimitDialog.emit(
            MonthlyLimitInfo(
                totalCount,
                successCount,
                quotaCount,
            )
        )
        return true
    }

    fun confirmPartialPublish() {
        val result = pendingPartialPublish ?: return
        // Cleared before emitting, so a repeated confirm does nothing.
        pendingPartialPublish = null
        viewModelScope.launch {
            _published.emit(result)
        }
    }

    fun publish(photoGroupData: PhotoGroupData?) {
        viewModelScope.launch {
            if (!editMode) trackUploadSubmit(photoGroupData)
            val error = validateBeforePublish()
            if (error != null) {
                if (!editMode) trackUploadSubmitFail(
                    PXTracker.FailCode.FIELD_LENGTH_EXCEED, "field_length_exceed", photoGroupData != null
                )
                val field = PhotoField.fromApiFieldName(error.fieldName)
                if (field != null) {
                    App.instance.showErrorToast(fieldExceededMessage(field))
                    _scrollToError.emit(error)
                }
                return@launch
            }
            if (editMode && !checkPrivateConsequence(photoGroupData)) return@launch
            continuePublish(photoGroupData)
        }
    }

    private suspend fun continuePublish(photoGroupData: PhotoGroupData?) {
        if (uploadType == UploadType.PHOTO_GROUP) {
            val publicPhotos = _photos.toList().count { it.privacy == PhotoPrivacy.PUBLIC }
            if (publicPhotos < photoGroupMinCount) {
                if (!editMode) trackUploadSubmitFail(
                    PXTracker.FailCode.COUNT_INSUFFICIENT, "count_insufficient", true
                )
                _showMinimumPublicDialog.emit(Unit)
                return
            }
            // A null group ends the publish silently, even after the count check passes.
            val pg = photoGroupData ?: return
            publishPhotoGroup(pg)
        } else {
            publishPhotos()
        }
    }
}
