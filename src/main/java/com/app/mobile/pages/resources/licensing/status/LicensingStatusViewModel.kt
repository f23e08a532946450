/*
 * Runs the licensing status screen: it loads one licensing record, turns its model and property
 * releases into editable items, and lets the user add PDF releases, edit their metadata, remove
 * them, reupload the photo and resubmit. All screen state lives in a single MutableStateFlow, and
 * every change goes through update with copy, so observers always see one consistent snapshot. New
 * and retried releases run through ReleaseChain, which reads and writes items only by localId
 * through findRelease and updateRelease. resubmit refuses while any release is still uploading;
 * otherwise it may refit model metadata, sends one bulk operation and then notifies other screens.
 */
package com.app.mobile.pages.resources.licensing.status

import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.upload.UploadCallback
import com.app.mobile.common.upload.UploadPhotoTask
import com.app.mobile.common.upload.UploadService
import com.app.mobile.common.upload.toCreatePayload
import com.app.mobile.pages.resources.upload.licensing.ReleaseChain
import com.app.mobile.pages.resources.upload.licensing.ReleaseItem
import com.app.mobile.pages.resources.upload.licensing.ReleaseStep
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.api.services.ReleaseAgeType
import com.app.mobile.services.api.services.ReleaseEthnicityType
import com.app.mobile.services.api.services.ReleaseGenderType
import com.app.mobile.services.api.services.ReleaseType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.LicensingPhoto
import com.app.mobile.services.models.LicensingRelease
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class LicensingStatusViewModel : ViewModel() {

    companion object {
        /**
         * Reupload threshold on width times height: 2000x1500 gives 3,000,000 and passes, while
         * 1999x1500 gives 2,998,500 and shows the low-resolution dialog.
         */
        private const val MIN_LICENSING_PIXELS = 3_000_000L
    }

    private val _uiState = MutableStateFlow(LicensingStatusUiState())
    val uiState: StateFlow<LicensingStatusUiState> = _uiState

    /**
     * Owned by this view model; onCleared cancels its pending tasks.
     */
    private val uploadService = UploadService()
    /**
     * Remembers the id that fetch sends as the request id, so load can skip repeated calls.
     */
    private var licensingId: String = ""

    fun load(licensingId: String) {
        // Calling again with the same id, for example after a configuration change, does not
        // refetch; a different id replaces the stored one and starts a new fetch.
        if (this.licensingId == licensingId) return
        this.licensingId = licensingId
        viewModelScope.launch { fetch() }
    }

    private suspend fun fetch() {
        // The loading flag is raised before the request, and both branches below clear it.
        _uiState.update { it.copy(loading = true) }
        val result = LicensingService.getLicensingPhotoById(mapOf("id" to licensingId))
        val licensing = result.data
        if (result.isSuccess && licensing != null) {
            // The release list is replaced wholesale by the seeded server releases, so any locally
            // added items already in state are dropped.
            _uiState.update {
                it.copy(
                    loading = false,
                    licensing = licensing,
                    releases = seedReleases(licensing)
                )
            }
        } else {
            // On failure or null data, the previous licensing and releases stay as they were.
            result.showErrorToast()
            _uiState.update { it.copy(loading = false) }
        }
    }

    /** Existing release fetched from the API: already uploaded and activated. */
    private fun toItem(
        release: LicensingRelease,
        licensing: LicensingPhoto,
        type: ReleaseType,
    ): ReleaseItem {
        // Each seed gives server releases fresh random localIds, so those ids do not survive a
        // refetch; Uri.EMPTY is what addRelease uses to tell them apart from locally picked files.
        return ReleaseItem(
            localId = UUID.randomUUID().toString(),
            photoId = licensing.photo?.id ?: "",
            type = type,
            uri = Uri.EMPTY,
            filename = release.filename,
            step = ReleaseStep.ACTIVATED,
            uploaded = true,
            release = release,
            gender = try {
                // The "UNKNOWN__" marker maps to null, and any other string that is not exactly a
                // constant name also ends up null through the catch, so bad server values never
                // throw.
                if (release.gender != "UNKNOWN__") ReleaseGenderType.valueOf(release.gender) else null
            } catch (_: IllegalArgumentException) {
                null
            },
            age = try {
                if (release.age != "UNKNOWN__") ReleaseAgeType.valueOf(release.age) else null
            } catch (_: IllegalArgumentException) {
                null
            },
            ethnicity = try {
                if (release.ethnicity != "UNKNOWN__") {
                    ReleaseEthnicityType.valueOf(release.ethnicity)
                } else {
                    null
                }
            } catch (_: IllegalArgumentException) {
                null
            }
        )
    }

    /**
     * Model releases come first, then property releases, each in server order.
     */
    private fun seedReleases(licensing: LicensingPhoto): List<ReleaseItem> =
        licensing.modelReleases.map { toItem(it, licensing, ReleaseType.MODEL) } +
                licensing.propertyReleases.map { toItem(it, licensing, ReleaseType.PROPERTY) }

    // ----- Add release -----

    /**
     * Adds a release of MODEL or PROPERTY type and runs it through the shared upload chain.
     * Only PDFs are accepted; a file already picked, or one with the same filename, is rejected.
     */
    fun addRelease(isModel: Boolean, uri: Uri) {
        viewModelScope.launch {
            // The display name and MIME type are both read from the content resolver on the IO
            // dispatcher, off the main thread.
            val (rawName, mime) = withContext(Dispatchers.IO) {
                queryDisplayName(uri) to App.instance.contentResolver.getType(uri)
            }
            // Either signal is enough: a provider reporting application/pdf for a file named
            // "contract" passes, and a ".PDF" name passes even with a null MIME type.
            val isPdf = mime == "application/pdf" || rawName.lowercase().endsWith(".pdf")
            if (!isPdf) {
                App.instance.showErrorToast(
                    App.instance.getLanguageString(R.string.photolicensing_release_toast_pdf)
                )
                return@launch
            }
            // Normalizes the name: "RA.PDF" is kept as it is, "scan" becomes "scan.pdf", and an
            // empty name becomes "release.pdf".
            val filename = if (rawName.lowercase().endsWith(".pdf")) {
                rawName
            } else if (rawName.isNotEmpty()) {
                "$rawName.pdf"
            } else {
                "release.pdf"
            }
            // Only files picked on this screen are compared; server releases have no local URI.
            val currentFiles = _uiState.value.releases.filter { it.uri != Uri.EMPTY }
            // The same URI always counts as a duplicate; the same normalized name counts only when
            // a raw name existed, so two unnamed picks that both become "release.pdf" are both
            // accepted.
            val isDuplicate = currentFiles.any { it.uri == uri } ||
                    (rawName.isNotEmpty() && currentFiles.any { it.filename == filename })
            if (isDuplicate) {
                App.instance.showErrorToast(
                    App.instance.getLanguageString(R.string.photolicensing_release_toast_duplicated)
                )
                return@launch
            }

            // Fields not passed here, such as step, uploaded, release and metadata, take
            // ReleaseItem's defaults.
            val item = ReleaseItem(
                localId = UUID.randomUUID().toString(),
                photoId = _uiState.value.licensing?.photo?.id ?: "",
                type = if (isModel) ReleaseType.MODEL else ReleaseType.PROPERTY,
                uri = uri,
                filename = filename
            )
            // The item enters state before the chain starts, because the chain receives
            // findRelease, which can only see items already in state.
            _uiState.update { it.copy(releases = it.releases + item, dirty = true) }
            // Upload and attach the release through the shared chain.
            ReleaseChain.run(item.localId, ::findRelease, ::updateRelease)
        }
    }

    // ----- Retry failed release -----

    /** Re-runs the chain for a release that failed earlier. */
    fun retryRelease(localId: String) {
        // An unknown localId, or a release whose step is not failed, does nothing, so a retry
        // cannot restart an upload that is running or already activated.
        val current = findRelease(localId) ?: return
        if (!current.step.isFailed) return
        viewModelScope.launch { ReleaseChain.run(localId, ::findRelease, ::updateRelease) }
    }

    // ----- Remove release (confirmed) -----

    fun requestRemoveRelease(localId: String) {
        // Only records which item to remove; the list changes only in confirmRemoveRelease.
        _uiState.update { it.copy(pendingRemoveLocalId = localId) }
    }

    fun confirmRemoveRelease() = _uiState.update {
        // With no pending id, nothing matches and nothing is removed, yet dirty is still set.
        // Removal is local: resubmit simply leaves the release out of the id lists.
        it.copy(
            releases = it.releases.filterNot { r -> r.localId == it.pendingRemoveLocalId },
            pendingRemoveLocalId = null,
            dirty = true
        )
    }

    fun dismissRemoveDialog() = _uiState.update { it.copy(pendingRemoveLocalId = null) }

    /**
     * lowResSize is set by reuploadPhoto when the decoded image falls below the pixel threshold.
     */
    fun dismissLowResDialog() = _uiState.update { it.copy(lowResSize = null) }

    /**
     * A successful resubmit also clears this flag.
     */
    fun requestLeave() = _uiState.update { it.copy(showLeaveDialog = true) }

    fun dismissLeaveDialog() = _uiState.update { it.copy(showLeaveDialog = false) }

    // ----- Metadata -----

    fun updateReleaseMetadata(
        localId: String,
        gender: ReleaseGenderType?,
        age: ReleaseAgeType?,
        ethnicity: ReleaseEthnicityType?
    ) {
        // A null argument keeps the existing value, so this method cannot clear a field back to
        // null. dirty is set below even when no item matches localId.
        updateRelease(localId) {
            it.copy(
                gender = gender ?: it.gender,
                age = age ?: it.age,
                ethnicity = ethnicity ?: it.ethnicity
            )
        }
        _uiState.update { it.copy(dirty = true) }
    }

    // ----- Reupload -----

    /**
     * Reuploads the licensed photo with a new file: checks it has at least 3MP, asks for a
     * reupload target, uploads the file and keeps its metadata for the next resubmit.
     */
    fun reuploadPhoto(uri: Uri) {
        // Returns silently when there is no loaded licensing, no photo id, or a reupload already
        // running.
        val licensing = _uiState.value.licensing ?: return
        val photoId = licensing.photo?.id ?: return
        if (_uiState.value.reuploading) return
        viewModelScope.launch {
            // An unreadable image decodes as 0x0, which gives 0 pixels and shows the
            // low-resolution dialog with those dimensions.
            val (width, height) = withContext(Dispatchers.IO) { decodeBounds(uri) }
            // Multiplies in Long because 50000x50000 is 2.5 billion, which would overflow Int.
            val pixels = width.toLong() * height.toLong()
            if (pixels < MIN_LICENSING_PIXELS) {
                // Too small: show the low-resolution dialog with the actual dimensions.
                _uiState.update { it.copy(lowResSize = width to height) }
                return@launch
            }
            _uiState.update { it.copy(reuploading = true, reuploadProgress = 0f) }
            // Asks the server for a reupload target; its data is converted into the upload payload
            // below.
            val uploadInfoResult =
                LicensingService.reuploadPhotoForLicensing(mapOf("photoId" to photoId))
            val uploadInfo = uploadInfoResult.data
            if (!uploadInfoResult.isSuccess || uploadInfo == null) {
                uploadInfoResult.showErrorToast()
                _uiState.update { it.copy(reuploading = false) }
                return@launch
            }
            // The size comes from the asset file descriptor and falls back to 0 when the URI
            // cannot be opened.
            val fileSize = withContext(Dispatchers.IO) {
                App.instance.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
                    ?: 0L
            }
            val filename = withContext(Dispatchers.IO) {
                // Falls back to "reupload.jpg" when neither the display name nor the last path
                // segment gives a name.
                queryDisplayName(uri).ifEmpty { "reupload.jpg" }
            }
            uploadService.uploadPhoto(
                uploadDataTask = UploadPhotoTask(
                    uri = uri,
                    payload = uploadInfo.toCreatePayload(),
                    size = fileSize
                ),
                uploadCallback = object : UploadCallback {
                    override fun onProgress(uri: Uri, currentSize: Long, totalSize: Long) {
                        // Skips updates with an unknown or zero total to avoid dividing by zero;
                        // 512 of 2048 bytes gives 0.25.
                        if (totalSize > 0) {
                            _uiState.update {
                                it.copy(reuploadProgress = currentSize.toFloat() / totalSize.toFloat())
                            }
                        }
                    }

                    // Stores the filename and the dimensions measured before the upload; resubmit
                    // sends these as reUploadInput, so the new file is not tied to the licensing
                    // until the user resubmits.
                    override fun onSuccess(uri: Uri) {
                        _uiState.update {
                            it.copy(
                                reuploading = false,
                                reuploadedFile = ReuploadedFile(filename, width, height),
                                reuploadedUri = uri,
                                dirty = true
                            )
                        }
                        App.instance.showToast(
                            App.instance.getLanguageString(R.string.photolicensing_status_toast_reuploaded)
                        )
                    }

                    // Clears only the running flag; an earlier successful reuploadedFile, if any,
                    // is kept.
                    override fun onFailure(uri: Uri, error: String) {
                        _uiState.update { it.copy(reuploading = false) }
                        App.instance.showErrorToast(error)
                    }
                }
            )
        }
    }

    /** Bounds-only decode (inJustDecodeBounds) of the file URI to read its dimensions. */
    private fun decodeBounds(uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With a null stream, or a failed decode, outWidth and outHeight stay negative and are
        // coerced to 0 below.
        App.instance.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        }
        return options.outWidth.coerceAtLeast(0) to options.outHeight.coerceAtLeast(0)
    }

    /**
     * Returns the first match; localIds are random UUIDs, so at most one item is expected to
     * match.
     */
    internal fun findRelease(localId: String): ReleaseItem? =
        _uiState.value.releases.firstOrNull { it.localId == localId }

    /**
     * Leaves the list unchanged when no item matches. MutableStateFlow.update may run its lambda
     * more than once under contention, so transform should have no side effects.
     */
    internal fun updateRelease(localId: String, transform: (ReleaseItem) -> ReleaseItem) {
        _uiState.update { state ->
            state.copy(releases = state.releases.map {
                if (it.localId == localId) transform(it) else it
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending upload tasks when the view model is destroyed; coroutines in
        // viewModelScope are cancelled by the framework.
        uploadService.cancelCancelAllTask()
    }

    /** Display name (full filename with extension, e.g. "RA.pdf"); falls back to the last URI segment. */
    private fun queryDisplayName(uri: Uri): String {
        // runCatching swallows query failures and falls through to lastPathSegment. The return
        // inside use exits the whole method, so a null DISPLAY_NAME yields "" rather than the path
        // segment.
        runCatching {
            App.instance.contentResolver.query(
                uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) return cursor.getString(index) ?: ""
                }
            }
        }
        return uri.lastPathSegment ?: ""
    }

    // ----- Resubmit -----

    /**
     * Resubmits the licensing form. Model release metadata is refit when the feedback asks for a
     * model release; only activated releases go into the bulk update, together with the reupload
     * metadata if the photo was reuploaded.
     */
    fun resubmit() {
        // Ignores taps while a submit is already running.
        if (_uiState.value.submitting) return
        val licensing = _uiState.value.licensing ?: return
        val currentReleases = _uiState.value.releases

        // Blocks resubmitting while any release is still moving through the upload chain, so no
        // half-uploaded release is left out silently.
        if (currentReleases.any { it.step.isInProgress }) {
            App.instance.showErrorToast(
                App.instance.getLanguageString(R.string.photolicensing_status_toast_releaseuploading)
            )
            return
        }

        // Only ACTIVATED releases are sent; failed ones and removed ones are left out of every
        // request below.
        val activated = currentReleases.filter { it.step == ReleaseStep.ACTIVATED }

        // Client-side required validation: when the feedback asks for a model release, activated
        // releases with empty metadata are flagged and the resubmit is blocked.
        val hasChangeRequired = licensing.extractFeedbackCards()
            .any { it.action == FeedbackAction.ADD_MODEL_RELEASE }
        // Metadata is checked only when the feedback asks for a model release; otherwise empty
        // metadata is allowed.
        val emptyMetadata = if (hasChangeRequired) {
            activated.filter { it.hasEmptyMetadata }
        } else {
            emptyList()
        }
        // Marks each offending item with showEmptyError and stops before any network call; other
        // items keep their current flags.
        if (emptyMetadata.isNotEmpty()) {
            _uiState.update { state ->
                state.copy(releases = state.releases.map { item ->
                    if (emptyMetadata.any { it.localId == item.localId }) {
                        item.copy(showEmptyError = true)
                    } else {
                        item
                    }
                })
            }
            App.instance.showErrorToast(
                App.instance.getLanguageString(R.string.photolicensing_release_toast_formrequired)
            )
            return
        }
        // Read before launching, so the bulk operation uses the reupload known at the time of the
        // tap.
        val reuploaded = _uiState.value.reuploadedFile

        viewModelScope.launch {
            // The finally block clears this flag on every exit, including the early return after a
            // failed refit.
            _uiState.update { it.copy(submitting = true) }
            try {
                // Metadata refit for activated model releases, only when a model release was asked for
                val activatedModels = activated
                    .filter { it.type == ReleaseType.MODEL }
                if (hasChangeRequired && activatedModels.isNotEmpty()) {
                    // Missing ids or metadata are sent as empty strings rather than left out.
                    val modelReleases = activatedModels.map {
                        mapOf(
                            "id" to (it.release?.id ?: ""),
                            "gender" to (it.gender?.name ?: ""),
                            "age" to (it.age?.name ?: ""),
                            "ethnicity" to (it.ethnicity?.name ?: "")
                        )
                    }
                    val refitResult = LicensingService.updateModelReleases(
                        mapOf(
                            "input" to mapOf(
                                "modelReleases" to modelReleases
                            )
                        )
                    )
                    // The refit must succeed and return exactly true; anything else shows an error
                    // and skips the bulk update.
                    if (!refitResult.isSuccess || refitResult.data != true) {
                        refitResult.showErrorToast()
                        return@launch
                    }
                }

                // One bulk operation carrying the activated release ids and, if reuploaded, the
                // new file's metadata.
                val operation = mutableMapOf<String, Any?>(
                    "id" to licensing.id,
                    "modelReleaseIds" to activated
                        .filter { it.type == ReleaseType.MODEL }
                        .mapNotNull { it.release?.id },
                    "propertyReleaseIds" to activated
                        .filter { it.type == ReleaseType.PROPERTY }
                        .mapNotNull { it.release?.id },
                    "submitToCms" to true
                )
                // reUploadInput is added only after a reupload succeeded on this screen; its width
                // and height are those decoded before the upload.
                if (reuploaded != null) {
                    // Photo reupload metadata.
                    operation["reUploadInput"] = mapOf(
                        "fileName" to reuploaded.fileName,
                        "width" to reuploaded.width,
                        "height" to reuploaded.height
                    )
                }

                // Sends a list holding the single operation, and only the first returned record is
                // read below.
                val bulkResult = LicensingService.bulkUpdateLicensingPhotos(
                    mapOf(
                        "input" to mapOf(
                            "operations" to listOf(operation)
                        )
                    )
                )
                val updated = bulkResult.data?.firstOrNull()
                if (bulkResult.isSuccess && updated != null) {
                    // Marks the form clean and submitted; the releases and licensing shown are not
                    // refreshed from the response.
                    _uiState.update { it.copy(dirty = false, showLeaveDialog = false, submitted = true) }
                    // With model releases still pending, the message depends on whether a change
                    // was required; otherwise the plain submitted message.
                    val hasPending = updated.modelReleases.any { it.status == "PENDING" }
                    // No PENDING model release gives the submitted message; pending releases with
                    // status CHANGE_REQUIRED give reviewaftersign, and pending releases with any
                    // other status give submitaftersign.
                    val messageRes =
                        if (!hasPending) {
                            R.string.photolicensing_status_toast_submitted
                        } else if (updated.status == "CHANGE_REQUIRED") {
                            R.string.photolicensing_status_toast_reviewaftersign
                        } else {
                            R.string.photolicensing_status_toast_submitaftersign
                        }
                    // The notification that follows prefers the photo id from the response, falls
                    // back to the loaded record, and is not posted when both are null.
                    App.instance.showToast(App.instance.getLanguageString(messageRes))
                    // Tell the other screens that the licensing changed.
                    (updated.photo?.id ?: licensing.photo?.id)?.let { photoId ->
                        PXCallCoordinator.postNotification(
                            PXCallApp.Source.App,
                            "PHOTO_LICENSING_CHANGED",
                            mapOf("id" to photoId)
                        )
                    }
                } else {
                    // On failure, dirty stays true and submitted is not set, so the user can try
                    // again.
                    bulkResult.showErrorToast()
                }
            } finally {
                // Runs after success, failure or an early return, so the submit button is never
                // left locked.
                _uiState.update { it.copy(submitting = false) }
            }
        }
    }
}
