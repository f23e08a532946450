/*
 * Runs the licensing exclusivity step of an upload. It mirrors the media selected in the shared
 * UploadViewModel into its own UI state and records an exclusive or non-exclusive choice for each
 * photo. On submit it merges each photo's licensing draft, choice and release ids into one batch
 * publish request, logs tracker events around the call, then either emits the uploaded photos on
 * `published` or shows an error toast. The `submitting` flag rejects a second submit until the
 * running coroutine ends.
 */
package com.app.mobile.pages.resources.upload.licensing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PublishPhotoFailure
import com.app.mobile.services.tracker.PXTracker
import com.drareza.qpx.common.connectivity.PXNWMonitor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ExclusivityViewModel(private val uploadViewModel: UploadViewModel) : ViewModel() {
    private val _uiState = MutableStateFlow(ExclusivityUIState())
    val uiState: StateFlow<ExclusivityUIState> = _uiState

    /**
     * With no replay and no buffer, emit suspends until current collectors take the result, and a
     * result emitted while nothing collects is dropped.
     */
    private val _published = MutableSharedFlow<UploadActivity.UploadResult>()
    val published: SharedFlow<UploadActivity.UploadResult> = _published.asSharedFlow()

    /**
     * Set on entry to submit and cleared only in the coroutine's outer finally, so every exit
     * path, early returns included, re-enables submitting.
     */
    private var submitting = false

    companion object {
        /**
         * The returned factory ignores modelClass and always builds an ExclusivityViewModel, so
         * the unchecked cast only holds when this class is the one requested.
         */
        fun provideFactory(uploadViewModel: UploadViewModel): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ExclusivityViewModel(uploadViewModel) as T
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            // Collects for the whole life of viewModelScope, so each new media selection replaces
            // the photo list.
            uploadViewModel.selectMedia.collect { media ->
                _uiState.update { state ->
                    // Keep the current photo while it is still selected, otherwise fall back to the first one.
                    val currentStillExists = media.any { it.id == state.currentPhotoId }
                    // Example: current "b" and new media [a, c] gives current "a"; empty media
                    // gives an empty id.
                    val nextCurrentId = if (currentStillExists) state.currentPhotoId else media.firstOrNull()?.id.orEmpty()
                    state.copy(
                        photos = media,
                        currentPhotoId = nextCurrentId
                    )
                }
            }
        }
    }

    /**
     * The id is stored as given, without checking it against the current photos.
     */
    fun selectPhoto(photoId: String) {
        _uiState.update { it.copy(currentPhotoId = photoId) }
    }

    fun choose(photoId: String, exclusive: Boolean) {
        if (photoId.isEmpty()) return
        // Adding a pair replaces any earlier choice for the same id, so choose("a", true) then
        // choose("a", false) leaves a mapped to false.
        _uiState.update { it.copy(choices = it.choices + (photoId to exclusive)) }
    }

    fun submit() {
        if (submitting) return
        submitting = true
        // Captured once before launching, so every submit, success and fail event of this batch
        // shares the same context.
        val businessCtx = PXTracker.captureBusinessEventContext()
        viewModelScope.launch {
            try {
                val current = _uiState.value
                // If two drafts share a photoId, the later one in the list wins.
                val draftsByPhotoId = uploadViewModel.licensingPhotoDrafts.associateBy { it.photoId }
                val input = mutableListOf<Map<String, Any?>>()
                for (item in current.photos) {
                    val draft = draftsByPhotoId[item.id]
                    val exclusive = current.choices[item.id]
                    // A single photo missing its draft or choice aborts the whole batch before any
                    // tracking or network call.
                    if (draft == null || exclusive == null) {
                        App.getInstance().showErrorToast(App.getInstance().getLanguageString(R.string.app_error_unknown))
                        return@launch
                    }
                    val fields = mutableMapOf<String, Any?>()
                    fields.putAll(draft.licensingFields)
                    fields["exclusiveUsage"] = exclusive
                    // Empty release id lists are left out of the fields instead of being sent
                    // empty.
                    uploadViewModel.licensingModelReleaseIds[item.id]?.takeIf { it.isNotEmpty() }?.let {
                        fields["modelReleaseIds"] = it
                    }
                    uploadViewModel.licensingPropertyReleaseIds[item.id]?.takeIf { it.isNotEmpty() }?.let {
                        fields["propertyReleaseIds"] = it
                    }
                    // Map addition lets the createLicensingPhoto entry override a key of the same
                    // name in publishInput.
                    input.add(draft.publishInput + mapOf("createLicensingPhoto" to fields.toMap()))
                }

                // One submit event per photo that has a draft and a choice.
                val submittedCount = input.size
                // The loop above returned on any gap, so here each photo has a draft and a choice
                // and submittedCount equals the photo count.
                val submittedPhotoIds = current.photos.map { it.id }
                val draftsForSubmitted = submittedPhotoIds.mapNotNull { id -> draftsByPhotoId[id]?.let { id to it } }
                for ((photoId, draft) in draftsForSubmitted) {
                    val exclusive = current.choices[photoId] ?: continue
                    val modelReleaseIds = uploadViewModel.licensingModelReleaseIds[photoId].orEmpty()
                    val propertyReleaseIds = uploadViewModel.licensingPropertyReleaseIds[photoId].orEmpty()
                    PXTracker.addUploadSubmitEvent(
                        businessCtx,
                        draft.trackerUploadID,
                        4,
                        draft.trackerBatchID,
                        photoId,
                        submittedCount,
                        draft.trackerTitleSource,
                        draft.trackerDescriptionSource,
                        isExclusive = exclusive,
                        hasModelRelease = modelReleaseIds.isNotEmpty(),
                        hasPropertyRelease = propertyReleaseIds.isNotEmpty(),
                        photoCount = submittedCount
                    )
                }

                App.getInstance().showLoading()
                // Cancellation is rethrown so the coroutine still stops. Any other exception
                // becomes a null response, and the loading indicator is dismissed on both paths.
                val response = try {
                    ResourceService.publishPhotos(mapOf("input" to input, "isPublish" to true))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } finally {
                    App.getInstance().dismissLoading()
                }

                // A successful response can still hold per-photo failures, so each result is
                // checked by its type.
                if (response != null && response.isSuccess()) {
                    val publishResults = response.data ?: emptyList()
                    val failures = publishResults.filterIsInstance<PublishPhotoFailure>()
                    for (result in publishResults) {
                        // Results are matched back to drafts by id. Results of other types, or
                        // with ids that have no draft, get no event.
                        val photoId = when (result) {
                            is Photo -> result.id
                            is PublishPhotoFailure -> result.id
                            else -> null
                        } ?: continue
                        val draft = draftsByPhotoId[photoId] ?: continue
                        if (result is Photo) {
                            PXTracker.addUploadSubmitSuccessEvent(businessCtx, draft.trackerUploadID, 4, photoId, draft.trackerBatchID, submittedCount)
                        } else {
                            PXTracker.addUploadSubmitFailEvent(businessCtx, draft.trackerUploadID, 4, PXTracker.FailCode.SERVER_REJECT, "server_reject", draft.trackerBatchID, photoId, submittedCount)
                        }
                    }
                    // One rejected photo is enough to show a toast and stop. The toast uses the
                    // first failure that has a field error message, otherwise the generic unknown
                    // error. No notification or published result follows, even for photos that
                    // were created.
                    if (failures.isNotEmpty()) {
                        val errorToast = failures.firstNotNullOfOrNull { it.fieldErrors.firstOrNull()?.getErrorToast() }
                        App.getInstance().showErrorToast(errorToast ?: App.getInstance().getLanguageString(R.string.app_error_unknown))
                        return@launch
                    }
                    // Other parts of the app are told which photo ids were uploaded before the
                    // result is emitted.
                    PXCallCoordinator.postNotification(
                        PXCallApp.Source.App,
                        "RESOURCE_UPLOADED",
                        mapOf(
                            "resourceType" to "PHOTO",
                            "ids" to publishResults.filterIsInstance<Photo>().map { it.id }
                        )
                    )
                    // Photos without urls are left out of the emitted result.
                    val ids = publishResults.filterIsInstance<Photo>().mapNotNull { photo ->
                        photo.urls?.let { UploadActivity.UploadedPhoto(photo.id, it) }
                    }
                    _published.emit(UploadActivity.UploadResult(UploadType.LICENSING, photos = ids))
                } else {
                    // Every draft in the shared list gets a fail event, including drafts whose
                    // photo is not in the current selection.
                    for (draft in draftsByPhotoId.values) {
                        PXTracker.addUploadSubmitFailEvent(businessCtx, draft.trackerUploadID, 4, PXTracker.FailCode.SERVER_REJECT, "server_reject", draft.trackerBatchID, draft.photoId, submittedCount)
                    }
                    // A non-null response shows its own error. A null response means the call
                    // threw, and the message then depends on whether the network is connected.
                    if (response != null) {
                        response.showErrorToast()
                    } else {
                        App.getInstance().showErrorToast(
                            App.getInstance().getLanguageString(
                                if (PXNWMonitor.isConnected()) R.string.app_error_unknown else R.string.app_error_nonetwork
                            )
                        )
                    }
                }
            } finally {
                submitting = false
            }
        }
    }
}
