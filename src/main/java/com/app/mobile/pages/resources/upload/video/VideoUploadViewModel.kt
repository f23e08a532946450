/*
 * Runs the video upload flow and the edit flow for an existing video, with one VideoUploadUiState
 * in _uiState shared by every step and by the upload callbacks. The constructor picks the path: an
 * edit id loads the existing video, while a Uri starts tracking, size lookup, first-frame cover
 * generation and the upload. The upload first creates a server draft from the file's name and
 * size, then hands the file to UploadService, whose callbacks move the progress bar and final
 * status. Submitting validates the fields and may hold a private-change submit in
 * pendingWithdrawSubmit until the user confirms. The tracker fields carry counters and timestamps
 * between these calls so the events report one upload per model.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.upload.UploadCallback
import com.app.mobile.common.upload.UploadPhotoTask
import com.app.mobile.common.upload.UploadService
import com.app.mobile.common.upload.toCreatePayload
import com.app.mobile.pages.resources.upload.video.loadExistingVideo as loadExistingVideoDetail
import com.app.mobile.common.video.VideoFrameExtractor
import com.app.mobile.pages.resources.upload.PhotoField
import com.app.mobile.pages.resources.upload.PrivacyChange
import com.app.mobile.pages.resources.upload.PrivateConsequenceVerdict
import com.app.mobile.pages.resources.upload.idsTurningPrivate
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.location.LocationData
import com.app.mobile.services.models.VideoUploadPayload
import com.app.mobile.services.tracker.PXTracker
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Drives the video upload flow (progress screen with scan + OSS upload,
 * then the edit screen) and the edit flow for an existing video
 * (mode=Edit, no upload).
 */
class VideoUploadViewModel(
    private val initialUri: Uri?,
    private val editVideoId: String?,
    internal val source: String?,
) : ViewModel() {

    /**
     * Each change goes through update with copy, which retries atomically, so coroutines and
     * upload callbacks writing different fields don't lose each other's writes.
     */
    internal val _uiState = MutableStateFlow(VideoUploadUiState())
    val uiState: StateFlow<VideoUploadUiState> = _uiState

    /**
     * This flow has no replay, so a verdict emitted while nothing is collecting is dropped rather
     * than queued.
     */
    internal val _privateConsequencePrompt = MutableSharedFlow<PrivateConsequenceVerdict>()
    val privateConsequencePrompt: SharedFlow<PrivateConsequenceVerdict> =
        _privateConsequencePrompt.asSharedFlow()

    /**
     * The video upload and any cover upload both go through this one service, and onCleared
     * cancels its tasks.
     */
    private val uploadService = UploadService()

    /** One 32-char uploadId per flow (UUID without dashes). */
    internal val trackerUploadID = UUID.randomUUID().toString().replace("-", "")
    /**
     * Keeps the select-block event to at most one per model, even when retries hit the
     * missing-filename case again.
     */
    private var hasTrackedSelectBlock = false
    /**
     * Set in startOssUpload and subtracted in onSuccess to report the upload duration.
     */
    private var trackerUploadStartedAt = 0L
    /**
     * Highest tracked 10% step; reset to 0 at each OSS start so a retry reports its steps again
     * from the start.
     */
    private var trackerLastProgress = 0
    /**
     * Incremented before the retry event is sent, so the first retry reports 1.
     */
    private var trackerRetryCount = 0

    /** Edit-mode form seed; null until the existing video is loaded. */
    internal val _editInitialForm = MutableStateFlow<EditInitialForm?>(null)
    val editInitialForm: StateFlow<EditInitialForm?> = _editInitialForm

    /**
     * An edit id wins when both arguments are given; with neither, the state stays at its defaults
     * and nothing is loaded or uploaded.
     */
    init {
        when {
            editVideoId != null -> {
                PXTracker.addUploadEditEnterEvent(
                    PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_EDIT),
                    trackerUploadID,
                    2,
                    0,
                )
                _uiState.update {
                    it.copy(
                        screen = VideoUploadScreen.Edit,
                        mode = VideoUploadMode.Edit,
                        videoId = editVideoId,
                        loading = true,
                    )
                }
                // loading is set before the load starts so the Edit screen shows loading until the
                // load updates the state.
                loadExistingVideo(editVideoId)
            }
            initialUri != null -> {
                viewModelScope.launch {
                    // The duration is used only for the select event; it runs in its own coroutine
                    // so it doesn't delay the upload.
                    val durationMs = VideoFrameExtractor.durationMs(initialUri)
                    // For example 125400 ms becomes 125 s; the cap keeps a huge duration from
                    // overflowing Int.
                    val seconds = (durationMs / 1000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    PXTracker.addUploadSelectEvent(
                        trackerUploadID, 2,
                        3, 1,
                        null, seconds,
                    )
                }
                // The state is written before the three launches below so they, and the upload
                // callbacks that compare against videoUri, see this Uri.
                _uiState.update {
                    it.copy(
                        screen = VideoUploadScreen.Progress,
                        mode = VideoUploadMode.Upload,
                        videoUri = initialUri,
                        uploadStatus = UploadStatus.Uploading,
                        progress = 0f,
                    )
                }
                // These three start independent coroutines, so the cover, size and upload can
                // finish in any order.
                resolveVideoSize(initialUri)
                initFirstFrameCover(initialUri)
                runUpload(initialUri)
            }
        }
    }

    /**
     * Generates a cover from the first frame in the background without
     * blocking the upload. No-op when a cover has already been picked.
     */
    private fun initFirstFrameCover(uri: Uri) {
        viewModelScope.launch {
            // Skips the frame extraction if a cover is already set.
            if (_uiState.value.coverUri != null) return@launch
            val firstFrame = generateCoverFromFirstFrame(uri) ?: return@launch
            // Checked again because the user may pick a cover while the frame is extracted, and
            // that pick must not be replaced.
            if (_uiState.value.coverUri == null) {
                _uiState.update { it.copy(coverUri = firstFrame) }
            }
        }
    }

    /**
     * The edit-enter event is sent here only in upload mode, since edit mode already sends it from
     * init.
     */
    fun goToEdit() {
        if (_uiState.value.mode == VideoUploadMode.Upload) {
            PXTracker.addUploadEditEnterEvent(
                PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_EDIT),
                trackerUploadID,
                2,
                0,
            )
        }
        _uiState.update { it.copy(screen = VideoUploadScreen.Edit) }
    }

    fun backToProgress() {
        _uiState.update { it.copy(screen = VideoUploadScreen.Progress) }
    }

    /**
     * Privacy is forced to PRIVATE when the admin set it or AIGC is tagged or marked; for example
     * choosing PUBLIC while isAigc is true still stores PRIVATE.
     */
    fun onPermissionUpdated(privacy: PhotoPrivacy, downloadable: PhotoDownloadable, aiTrainingOptIn: Boolean) {
        _uiState.update {
            it.copy(
                privacy = when {
                    // The chosen privacy is ignored in this branch; downloadable and
                    // aiTrainingOptIn are applied as given either way.
                    it.privateSetByAdmin || it.taggedAigc || it.isAigc -> PhotoPrivacy.PRIVATE
                    else -> privacy
                },
                // The remembered pre-AIGC privacy only matters while AIGC is on.
                privacyBeforeAigc = if (it.taggedAigc || it.isAigc) it.privacyBeforeAigc else null,
                downloadable = downloadable,
                aiTrainingOptIn = aiTrainingOptIn,
            )
        }
    }

    /**
     * Takes the new location's fields but keeps the coordinates already in state, or 0.0 when
     * there are none, and blanks the text when App.isCn is true.
     */
    fun onLocationUpdated(location: LocationData) {
        _uiState.update {
            it.copy(
                location = location.copy(
                    locationText = if (App.isCn) "" else location.locationText,
                    longitude = it.location?.longitude ?: 0.0,
                    latitude = it.location?.latitude ?: 0.0,
                ),
            )
        }
    }

    /**
     * Marking AIGC forces the video private and remembers the previous
     * privacy; unmarking restores it. Server-tagged AIGC can't be changed here.
     */
    fun onAigcChanged(isAigc: Boolean) {
        _uiState.update { state ->
            if (state.taggedAigc) {
                // Server-tagged AIGC returns the same state, so the call has no effect.
                state
            } else {
                if (isAigc) {
                    // For example PUBLIC becomes PRIVATE with privacyBeforeAigc set to PUBLIC;
                    // unmarking later restores PUBLIC.
                    state.copy(isAigc = true, privacyBeforeAigc = state.privacy, privacy = PhotoPrivacy.PRIVATE)
                } else {
                    // If nothing was remembered, the current privacy is kept.
                    state.copy(isAigc = false, privacy = state.privacyBeforeAigc ?: state.privacy, privacyBeforeAigc = null)
                }
            }
        }
    }

    /**
     * coverType is only stored for the submit tracking event; the local pick also replaces
     * remoteCoverUrl in state.
     */
    fun onCoverSelected(coverUri: Uri, coverType: Int = 3) {
        trackerCoverType = coverType
        _uiState.update { it.copy(coverUri = coverUri, remoteCoverUrl = "") }
    }

    private fun loadExistingVideo(videoId: String) {
        viewModelScope.launch {
            loadExistingVideoDetail(videoId)
        }
    }

    private fun resolveVideoSize(uri: Uri) {
        viewModelScope.launch {
            applyVideoSize(uri)
        }
    }

    /**
     * Creates the upload draft on the server, then starts the OSS upload.
     * Any failure leaves the progress screen in the failed state.
     */
    private fun runUpload(uri: Uri) {
        // The bar advances 0 to 0.1 after the filename is found, 0.2 once the draft exists, then
        // 0.2 to 1.0 during the OSS upload.
        viewModelScope.launch {
            val filename = queryFilename(uri)
            // queryFilename returns an empty string on any lookup failure, so this covers missing
            // rows and provider errors.
            if (filename.isEmpty()) {
                // Without a filename the draft can't be created.
                if (!hasTrackedSelectBlock) {
                    hasTrackedSelectBlock = true
                    PXTracker.addUploadSelectBlockEvent(
                        trackerUploadID, 2,
                        PXTracker.FailCode.FORMAT_INVALID, "format_invalid",
                        1,
                    )
                }
                // All failure paths here use the same reason, so the screen can't tell them apart.
                _uiState.update { it.copy(uploadStatus = UploadStatus.Failed(UploadFailureReason.UPLOAD_FAILED)) }
                return@launch
            }
            // The size is 0 when it can't be determined, and that 0 is sent in the payload.
            val fileSize = querySize(uri)
            _uiState.update { it.copy(progress = 0.1f) }
            val scanStartedAt = System.currentTimeMillis()

            // The format comes from the extension: "clip.MOV" sends MOV, while "clip.avi" or a
            // name without an extension sends MP4.
            val payload = mapOf(
                "input" to mapOf(
                    "fileName" to filename,
                    "fileSize" to fileSize,
                    "videoFormat" to videoFormatOf(filename),
                ),
            )
            val videoResp = ResourceService.createVideoUploadPayload(payload)
            val data = videoResp.data
            // A success without a non-empty id counts as a failure, because the OSS upload needs
            // the draft id.
            if (videoResp.isSuccess && data != null && data.id.isNotEmpty()) {
                PXTracker.addUploadScanPassEvent(
                    trackerUploadID, 2, data.id,
                    (System.currentTimeMillis() - scanStartedAt).coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
                )
                _uiState.update { it.copy(draftId = data.id, progress = 0.2f) }
                startOssUpload(uri, data)
            } else {
                // The scan-block event is sent only when the server returned an id; other failures
                // only change the state.
                data?.id?.takeIf { it.isNotEmpty() }?.let {
                    PXTracker.addUploadScanBlockEvent(
                        trackerUploadID, 2, it,
                        PXTracker.FailCode.SERVER_REJECT,
                        videoResp.errorMessage.ifEmpty { "server_reject" },
                    )
                }
                _uiState.update { it.copy(uploadStatus = UploadStatus.Failed(UploadFailureReason.UPLOAD_FAILED)) }
            }
        }
    }

    /**
     * Does nothing without a videoUri, as in edit mode; otherwise it reruns the whole upload,
     * draft creation included.
     */
    fun retryUpload() {
        val currentUri = _uiState.value.videoUri ?: return
        trackerRetryCount++
        _uiState.value.draftId?.let {
            // The retry event reports the previous draft id, before runUpload can store a new one.
            PXTracker.addUploadRetryEvent(trackerUploadID, 2, it, trackerRetryCount)
        }
        _uiState.update { it.copy(progress = 0f, uploadStatus = UploadStatus.Uploading) }
        runUpload(currentUri)
    }

    /**
     * The size is queried again here rather than reused from runUpload.
     */
    private fun startOssUpload(uri: Uri, payload: VideoUploadPayload) {
        val size = querySize(uri)
        trackerUploadStartedAt = System.currentTimeMillis()
        trackerLastProgress = 0
        PXTracker.addUploadStartEvent(trackerUploadID, 2, payload.id)
        val task = UploadPhotoTask(
            uri,
            payload.toCreatePayload(),
            size,
        )
        uploadService.uploadPhoto(task, object : UploadCallback {
            override fun onProgress(progressUri: Uri, uploaded: Long, total: Long) {
                // The service is shared with cover uploads, so progress for any other Uri, such as
                // a cover, is ignored.
                if (_uiState.value.videoUri != progressUri) return
                // For example 50 of 200 bytes gives 0.25 and a bar of 0.2 + 0.8 × 0.25 = 0.4; a
                // total of 0 counts as no progress.
                val ossPart = if (total == 0L) 0f else uploaded.toFloat() / total
                // OSS progress fills the 0.2..1.0 part of the bar.
                _uiState.update {
                    it.copy(progress = (0.2f + 0.8f * ossPart).coerceIn(0f, 1f))
                }
                // Tracked in 10% steps.
                val percent = ((ossPart * 100).toInt() / 10 * 10).coerceIn(0, 100)
                // Nothing is sent below 10%, and a step is sent only once, so repeated callbacks
                // at 30 produce one event.
                if (percent >= 10 && percent > trackerLastProgress) {
                    trackerLastProgress = percent
                    PXTracker.addUploadProgressEvent(
                        trackerUploadID, 2, payload.id,
                        percent, uploaded.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
                    )
                }
            }

            override fun onSuccess(uploaded: Uri) {
                if (_uiState.value.videoUri != uploaded) return
                _uiState.update { it.copy(progress = 1f, uploadStatus = UploadStatus.Success) }
                PXTracker.addUploadCompleteEvent(
                    trackerUploadID, 2, payload.id,
                    (System.currentTimeMillis() - trackerUploadStartedAt).toInt(),
                )
            }

            override fun onFailure(uploaded: Uri, error: String) {
                // The error text is discarded; the state only records UPLOAD_FAILED.
                if (_uiState.value.videoUri != uploaded) return
                _uiState.update { it.copy(uploadStatus = UploadStatus.Failed(UploadFailureReason.UPLOAD_FAILED)) }
            }
        })
    }

    fun getTrackingUploadID(): String = this.trackerUploadID

    /**
     * Also true during draft creation, because the status is set to Uploading before the draft
     * request.
     */
    fun hasActiveUpload(): Boolean = _uiState.value.uploadStatus is UploadStatus.Uploading

    /**
     * Validates and submits the form. Calls [onResult] with false when there
     * is no draft or video id; the not-yet-uploaded and validation errors only
     * show a toast. A change to private in edit mode checks the consequences
     * first and waits for [confirmWithdrawAndSubmit].
     */
    fun submit(title: String, description: String, onResult: (success: Boolean, failedScope: String?) -> Unit) {
        // The snapshot taken here is used throughout, so state changes after this call aren't seen
        // by this submit.
        val current = _uiState.value
        // draftId takes precedence over videoId when both are set.
        val id = current.draftId ?: current.videoId
        if (id.isNullOrEmpty()) {
            onResult(false, null)
            return
        }

        // This case and the validation case return without calling onResult; only the missing-id
        // case reports false.
        if (current.mode == VideoUploadMode.Upload && current.uploadStatus !is UploadStatus.Success) {
            App.instance.showErrorToast("视频尚未上传完成")
            return
        }

        if (current.mode == VideoUploadMode.Upload) {
            // Sent before validation, so a submit that fails validation produces both a submit
            // event and a submit-fail event.
            PXTracker.addUploadSubmitEvent(
                PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_EDIT),
                trackerUploadID, 2, null, id, null,
                1,
                if (description.isNotBlank()) 1 else null,
                if (current.privacy != PhotoPrivacy.PUBLIC) 2 else 1,
                null, null, trackerCoverType, null, null, null, null, null, null, null,
                null, null, null, 2,
            )
        }

        // A non-null message means a field is too long.
        validateTitleDescription(title, description)?.let { errorMessage ->
            if (current.mode == VideoUploadMode.Upload) {
                PXTracker.addUploadSubmitFailEvent(
                    PXTracker.BusinessEventContext(PXTracker.PageId.UPLOAD_EDIT),
                    trackerUploadID, 2,
                    PXTracker.FailCode.FIELD_LENGTH_EXCEED, "field_length_exceed", null, id,
                    2,
                )
            }
            App.instance.showErrorToast(errorMessage)
            return
        }

        // Only edit mode compares against initialPrivacy; upload mode never waits for the private
        // check.
        val changes = if (current.mode == VideoUploadMode.Edit) {
            idsTurningPrivate(
                listOf(PrivacyChange(id, current.initialPrivacy, current.privacy)),
            )
        } else {
            emptyList()
        }

        // With no change to private, the submit goes straight to doSubmit.
        if (changes.isEmpty()) {
            doSubmit(current, id, title, description, onResult)
            return
        }

        // Turning private: resolve the consequences and prompt before submitting.
        _uiState.update { it.copy(publishing = true) }
        App.instance.showLoading()
        viewModelScope.launch {
            submitAfterPrivateCheck(changes, current, id, title, description, onResult)
        }
    }

    /**
     * Sets publishing and shows loading before the submit coroutine starts.
     */
    internal fun doSubmit(
        current: VideoUploadUiState,
        id: String,
        title: String,
        description: String,
        onResult: (success: Boolean, failedScope: String?) -> Unit,
    ) {
        _uiState.update { it.copy(publishing = true) }
        App.instance.showLoading()
        viewModelScope.launch {
            submitVideo(current, title, description, onResult, id)
        }
    }

    /**
     * The action is cleared before it runs, so a second confirm does nothing and the submit can't
     * run twice.
     */
    fun confirmWithdrawAndSubmit() {
        val action = pendingWithdrawSubmit ?: return
        pendingWithdrawSubmit = null
        action()
    }

    /**
     * Dropping the action means a later confirm has nothing to run.
     */
    fun cancelWithdrawSubmit() {
        pendingWithdrawSubmit = null
    }

    /**
     * Lengths are measured after trimming, and the title is checked first, so only its message
     * shows when both fields are too long.
     */
    private fun validateTitleDescription(title: String, description: String): String? {
        if (title.trim().length > VIDEO_TITLE_MAX) {
            return tooLongFieldMessage(PhotoField.TITLE)
        }
        if (description.trim().length > VIDEO_DESC_MAX) {
            return tooLongFieldMessage(PhotoField.DESCRIPTION)
        }
        return null
    }

    private fun tooLongFieldMessage(field: PhotoField): String =
        App.instance.getLanguageString(R.string.photoedit_publisherror_field_toolong, field.displayName)

    /** Uploads the cover image for the draft; returns whether it succeeded. */
    internal suspend fun uploadCover(draftId: String, coverUri: Uri): Boolean {
        // When no name is found, a name ending in .jpg is built, so the cover format is JPG.
        val filename = queryFilename(coverUri).ifEmpty { "cover_${coverUri.hashCode()}.jpg" }
        val fileSize = querySize(coverUri)
        val payload = mapOf(
            "input" to mapOf(
                "id" to draftId,
                "fileName" to filename,
                "fileSize" to fileSize,
                "imageFormat" to coverFormatOf(filename),
            ),
        )
        val coverResp = ResourceService.createVideoCoverUploadPayload(payload)
        val data = coverResp.data
        // Returns false without uploading when the cover draft request fails.
        if (!coverResp.isSuccess || data == null) return false

        // Suspends until the upload callback fires; the callback resumes only the first time.
        return suspendCancellableCoroutine { continuation ->
            val task = UploadPhotoTask(
                coverUri,
                data.toCreatePayload(),
                fileSize,
            )
            // This callback class resumes the continuation with the upload result.
            uploadService.uploadPhoto(task, VideoUploadViewModelUploadCoverCallback(continuation))
        }
    }

    /**
     * Reads the frame at 0 ms; null when there is no Uri, no frame, or the cache file call returns
     * null.
     */
    internal suspend fun generateCoverFromFirstFrame(videoUri: Uri?): Uri? {
        videoUri ?: return null
        val bitmap = VideoFrameExtractor.frameAtMs(videoUri, 0L) ?: return null
        return VideoFrameExtractor.bitmapToCacheFile(bitmap)
    }

    /**
     * Returns an empty string for a null cursor, no rows or any exception.
     */
    internal fun queryFilename(uri: Uri): String {
        return try {
            val cursor = App.instance.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            cursor.use {
                if (it?.moveToFirst() == true) {
                    it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)).orEmpty()
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * file Uris read the file length; other schemes ask the content resolver for SIZE, giving 0 on
     * no rows or any exception.
     */
    private fun querySize(uri: Uri): Long {
        if (uri.scheme == "file") {
            return uri.path?.let { File(it).length() } ?: 0L
        } else {
            return try {
                App.instance.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null).use {
                    if (it?.moveToFirst() == true) {
                        it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
                    } else {
                        0L
                    }
                }
            } catch (e: Exception) {
                0L
            }
        }
    }

    /**
     * Matching ignores case, and anything but mov, including no extension, maps to MP4.
     */
    private fun videoFormatOf(filename: String): String =
        when (filename.substringAfterLast('.', "").lowercase()) {
            "mp4" -> "MP4"
            "mov" -> "MOV"
            else -> "MP4"
        }

    /**
     * "jpg", unknown or missing extensions all map to JPG; "JPEG" is lowercased first, so it still
     * maps to JPEG.
     */
    internal fun coverFormatOf(filename: String): String =
        when (filename.substringAfterLast('.', "").lowercase()) {
            "png" -> "PNG"
            "jpeg" -> "JPEG"
            else -> "JPG"
        }

    /**
     * Stays 1 unless onCoverSelected is called, and is read only by the submit event.
     */
    private var trackerCoverType: Int = 1

    /**
     * Holds the submit waiting for the user's answer after the private check;
     * confirmWithdrawAndSubmit runs it, and cancelWithdrawSubmit drops it.
     */
    internal var pendingWithdrawSubmit: (() -> Unit)? = null

    /**
     * Values that fill the edit form once the existing video is loaded, published through
     * editInitialForm.
     */
    data class EditInitialForm(
        val title: String,
        val description: String,
        val privacy: PhotoPrivacy,
        val downloadable: PhotoDownloadable,
        val isAigc: Boolean,
        val location: LocationData?,
    )

    override fun onCleared() {
        super.onCleared()
        /**
         * Cancels the uploads started through uploadService when the model is cleared.
         */
        uploadService.cancelCancelAllTask()
    }

    companion object {
        /**
         * source defaults to null and is passed through unchanged with the other two arguments.
         */
        fun provideFactory(
            uri: Uri?,
            editVideoId: String?,
            source: String? = null,
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The cast is unchecked: this factory returns a VideoUploadViewModel whatever
                // class is asked for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    VideoUploadViewModel(uri, editVideoId, source) as T
            }
    }
}
