package com.app.mobile.pages.resources.upload.licensing

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.api.services.ReleaseAgeType
import com.app.mobile.services.api.services.ReleaseEthnicityType
import com.app.mobile.services.api.services.ReleaseGenderType
import com.app.mobile.services.api.services.ReleaseType
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Holds the release state of the licensing upload flow: the photo queue (AI-human photos first,
 * see [UploadedItem.hasAiHuman]), the current photo, the attached releases and their metadata.
 * The per-release upload chain lives in [ReleaseChain]; the collected release ids are handed to
 * [UploadViewModel.updateLicensingReleaseIds].
 */
class LicensingReleaseViewModel(
    private val uploadViewModel: UploadViewModel
) : ViewModel() {

    private val _uiState = MutableStateFlow(LicensingReleaseUIState())
    val uiState: StateFlow<LicensingReleaseUIState> = _uiState

    private var confirming = false   // latch so confirm can't fire updateModelReleases twice at once

    init {
        // Mirror the queue: keep AI photos first (sidebar) and keep a valid current photo.
        viewModelScope.launch {
            uploadViewModel.selectMedia.collect { media ->
                val ordered = media.sortedByDescending { it.hasAiHuman }
                _uiState.update { state ->
                    state.copy(
                        photos = ordered,
                        currentPhotoId = if (ordered.any { it.id == state.currentPhotoId }) state.currentPhotoId
                        else ordered.firstOrNull()?.id ?: ""
                    )
                }
            }
        }
    }

    fun selectPhoto(photoId: String) = _uiState.update { it.copy(currentPhotoId = photoId) }

    fun dismissHumanBanner() = _uiState.update { it.copy(humanBannerDismissed = true) }

    /**
     * A file was picked for [type] on the current photo → add the release and kick off its chain.
     * The same uri or filename on the same photo is rejected as a duplicate.
     */
    fun addRelease(type: ReleaseType, uri: Uri, filename: String) {
        // With no current photo there is nothing to attach to, so the pick is dropped without
        // tracking.
        val photoId = _uiState.value.currentPhotoId.ifEmpty { return }
        // The duplicate check is per photo: the same file on another photo is allowed. Failed
        // releases and releases of dropped photos count too.
        if (_uiState.value.releases.any { it.photoId == photoId && (it.uri == uri || it.filename == filename) }) {
            trackReleaseOutcome(type, photoId, false, "duplicated")
            App.instance.showErrorToast(
                App.instance.getLanguageString(R.string.photolicensing_release_toast_duplicated)
            )
            return
        }
        val item = ReleaseItem(localId = UUID.randomUUID().toString(), photoId = photoId, type = type, uri = uri, filename = filename)
        _uiState.update { it.copy(releases = it.releases + item) }
        viewModelScope.launch { runChain(item.localId) }
    }

    /** Re-run a failed release's whole chain from scratch. */
    fun retry(localId: String) {
        val item = find(localId) ?: return
        // Only failed releases restart, so a release never runs two chains at once.
        if (!item.step.isFailed) return
        viewModelScope.launch { runChain(item.localId) }
    }

    /** Track picker-side terminal failures before a chain exists, such as invalid video type or size. */
    fun trackReleasePickerFailure(type: ReleaseType, failureReason: String) {
        val photoId = _uiState.value.currentPhotoId.ifEmpty { return }
        trackReleaseOutcome(type, photoId, false, failureReason)
    }

    /** Remove an attached release. */
    fun remove(localId: String) =
        _uiState.update { state -> state.copy(releases = state.releases.filterNot { it.localId == localId }) }

    /** Record gender/age/ethnicity onto a release; non-null args override, null keeps. */
    fun updateMetadata(
        localId: String,
        gender: ReleaseGenderType? = null,
        age: ReleaseAgeType? = null,
        ethnicity: ReleaseEthnicityType? = null
    ) = updateItem(localId) {
        // A null argument keeps the stored value, so this call can never clear a field back to
        // null.
        it.copy(
            gender = gender ?: it.gender,
            age = age ?: it.age,
            ethnicity = ethnicity ?: it.ethnicity
        )
    }

    /** Releases whose photo is still in the queue (removing a photo drops its releases). */
    private fun attachedReleases(): List<ReleaseItem> {
        val s = _uiState.value
        // Releases of a removed photo stay in state and are only filtered out here; they count
        // again if a photo with the same id returns.
        return s.releases.filter { r -> s.photos.any { it.id == r.photoId } }
    }

    /** Continue gate: block while any attached release is still in-flight. */
    fun hasReleaseInProgress(): Boolean = attachedReleases().any { it.step.isInProgress }

    /**
     * Continue gate: every activated release of a surviving photo must carry its metadata.
     * Marks incomplete ones and returns false if any are missing; returns true when none.
     */
    fun validateMetadata(): Boolean {
        // Only activated releases need metadata. In-flight or failed ones are handled by the other
        // gate or ignored.
        val missing = attachedReleases().filter { it.step == ReleaseStep.ACTIVATED && it.hasEmptyMetadata }
        if (missing.isEmpty()) return true
        _uiState.update { s ->
            s.copy(
                releases = s.releases.map { r ->
                    if (missing.any { it.localId == r.localId }) r.copy(showEmptyError = true) else r
                }
            )
        }
        return false
    }

    /**
     * Confirm → save the metadata of all activated MODEL releases of attached photos, then hand the
     * release ids per photo to [UploadViewModel.updateLicensingReleaseIds] and call [onSuccess].
     * A failed save shows a toast and blocks [onSuccess].
     */
    fun confirm(onSuccess: () -> Unit) {
        // The latch is cleared in the finally block, so a failed save, a false result or an
        // exception frees it and confirm can be tapped again.
        if (confirming) return
        confirming = true
        viewModelScope.launch {
            try {
                val activated = attachedReleases().filter { it.step == ReleaseStep.ACTIVATED }
                // Model releases are saved first with their metadata.
                val withMetadata = activated.filter { it.type == ReleaseType.MODEL }
                if (withMetadata.isNotEmpty()) {
                    val body = mapOf(
                        "input" to mapOf(
                            "modelReleases" to withMetadata.map { r ->
                                mapOf(
                                    "id" to (r.release?.id ?: ""),
                                    "gender" to (r.gender?.name ?: ""),
                                    "age" to (r.age?.name ?: ""),
                                    "ethnicity" to (r.ethnicity?.name ?: "")
                                )
                            }
                        )
                    )
                    val resp = LicensingService.updateModelReleases(body)
                    if (!resp.isSuccess()) {
                        resp.showErrorToast()
                        return@launch
                    }
                    // A successful response can still carry a false result; treat that as a failed save.
                    if (resp.data != true) {
                        App.instance.showErrorToast(
                            App.instance.getLanguageString(R.string.photolicensing_release_toast_savefailed)
                        )
                        return@launch
                    }
                }
                // Merge the collected release ids per photo.
                uploadViewModel.updateLicensingReleaseIds(
                    releaseIdsOf(activated, ReleaseType.MODEL),
                    releaseIdsOf(activated, ReleaseType.PROPERTY)
                )
                onSuccess()
            } finally {
                confirming = false
            }
        }
    }

    /**
     * Produces, for example, {"a": [id1, id2], "b": [id3]} for two releases on photo a and one on
     * b. Photos without this type are absent, and items without a release id are dropped.
     */
    private fun releaseIdsOf(activated: List<ReleaseItem>, type: ReleaseType): Map<String, List<String>> =
        activated.filter { it.type == type }
            .groupBy { it.photoId }
            .mapValues { (_, items) -> items.mapNotNull { it.release?.id } }

    // ----- chain ------------------------------------------------------------------------------

    private suspend fun runChain(localId: String) {
        ReleaseChain.run(
            localId,
            ::find,
            ::updateItem
        )
        // The release may have been removed while its chain ran; it is then not tracked.
        val finished = find(localId) ?: return
        when (finished.step) {
            ReleaseStep.ACTIVATED -> trackReleaseOutcome(finished.type, finished.photoId, true)
            ReleaseStep.CREATE_FAILED,
            ReleaseStep.UPLOAD_FAILED,
            ReleaseStep.ACTIVATE_FAILED -> trackReleaseOutcome(
                type = finished.type,
                photoId = finished.photoId,
                success = false,
                failureReason = finished.step.name.lowercase()
            )
            else -> Unit
        }
    }

    private fun trackReleaseOutcome(
        type: ReleaseType,
        photoId: String,
        success: Boolean,
        failureReason: String? = null
    ) {
        // A photo no longer in the queue is tracked as not AI-human.
        val hasAiHuman = _uiState.value.photos.firstOrNull { it.id == photoId }?.hasAiHuman ?: false
        PXTracker.trackLicensingReleaseUpload(
            type == ReleaseType.MODEL,
            photoId,
            hasAiHuman,
            success,
            failureReason
        )
    }

    /**
     * Reads the latest state on every call, so the chain sees updates made while it was suspended.
     */
    private fun find(localId: String): ReleaseItem? = _uiState.value.releases.firstOrNull { it.localId == localId }

    private fun updateItem(localId: String, transform: (ReleaseItem) -> ReleaseItem) =
        _uiState.update { state -> state.copy(releases = state.releases.map { if (it.localId == localId) transform(it) else it }) }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun provideFactory(uploadViewModel: UploadViewModel) = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds this view model, so it must only be
            // used to request LicensingReleaseViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LicensingReleaseViewModel(uploadViewModel) as T
        }
    }
}
