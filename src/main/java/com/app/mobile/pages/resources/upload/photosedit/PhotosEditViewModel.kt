/*
 * Holds the editable state of a batch of photos being uploaded or edited, and publishes them as
 * single photos, a photo group or licensing drafts. initData syncs the Compose list `_photos` with
 * the uploaded items. It then fills each new photo from the server or from its image metadata,
 * counting running loads into `isDataLoading`. AI title and description requests check access and
 * emit Confirm or Blocked; generation runs only after `confirmAIGeneration`. `publish` validates
 * lengths, checks photos turning private in edit mode, and sends the mutation. One-shot UI signals
 * go out through SharedFlows, with tracker events along the way.
 */
package com.app.mobile.pages.resources.upload.photosedit

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.AIGenerationUiEvent
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.PrivateConsequenceVerdict
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.location.LocationManager
import com.app.mobile.services.utils.ImageMetadata
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.mobile.pages.resources.upload.AIGenerationRequest
import com.app.mobile.pages.resources.upload.AIGenerationRequestType
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.location.LocationData
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DateUtils
import java.util.UUID
import com.app.mobile.services.models.AIGenerationAccess
import com.app.mobile.services.utils.GsonUtil
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.pages.resources.upload.LicensingPhotoDraft
import com.app.mobile.pages.resources.upload.PhotoField
import com.app.mobile.pages.resources.upload.PhotoGroupField
import com.app.mobile.services.models.PublishPhotoFieldFailure
import kotlinx.coroutines.channels.BufferOverflow
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.services.models.PublishPhotoFailure
import com.app.mobile.services.models.PublishPhotoResult
import androidx.lifecycle.SavedStateHandle
import com.app.mobile.pages.resources.upload.PrivacyChange
import com.app.mobile.pages.resources.upload.PrivacySaveErrorPrompt
import com.app.mobile.pages.resources.upload.decidePrivateConsequence
import com.app.mobile.pages.resources.upload.idsTurningPrivate
import com.app.mobile.pages.resources.upload.privacySaveErrorPrompt
import com.app.mobile.pages.resources.upload.privateConsequenceMap
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import javax.inject.Inject
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PublishPhotoGroupFailure
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/**
 * `photoGroupTempId` is the group's temporary id in the group mutation and, in edit mode, every
 * photo's `trackerUploadID`. `editGroupId` together with `editMode` selects the group edit
 * mutation. `source` equal to "photo_manager" enables the edit-save tracker events. `minCount`
 * becomes `photoGroupMinCount`.
 */
class PhotosEditViewModel(
    val uploadType: UploadType,
    private val photoGroupTempId: String,
    private val editMode: Boolean = false,
    private val editGroupId: String? = null,
    internal val source: String? = null,
    minCount: Int = 2
) : ViewModel() {

    /**
     * Set by `checkPrivateConsequence` on a Withdraw verdict. It is consumed by
     * `confirmWithdrawAndPublish` and dropped by `cancelWithdrawPublish`, so one confirmation
     * resumes the publish at most once.
     */
    private var pendingWithdrawPublish: PendingWithdrawPublish? = null

    /**
     * Clamped to 2..30, so a requested 1 becomes 2 and 50 becomes 30. `continuePublish` requires
     * at least this many PUBLIC photos before a photo group is sent.
     */
    val photoGroupMinCount = minCount.coerceIn(2, 30)
    /**
     * With replay 0 and no extra buffer, `emit` suspends until current collectors take the event.
     * When nobody collects, the event is dropped, so the UI must be collecting before the request
     * runs. The other SharedFlows below behave the same way.
     */
    private val _aiGenerationUiEvent = MutableSharedFlow<AIGenerationUiEvent>(replay = 0)
    val aiGenerationUiEvent = _aiGenerationUiEvent.asSharedFlow()

    fun isEditMode(): Boolean = editMode

    /**
     * A snapshot state list, so adding, removing or reordering photos triggers recomposition.
     * `photos` exposes the same list read-only.
     */
    private val _photos = mutableStateListOf<MediaData.Photo>()
    val photos: List<MediaData.Photo> get() = _photos

    /**
     * Per-photo baseline keyed by photo id, filled only in edit mode once
     * `fetchPublishedPhotoData` finishes. Photos without an entry add nothing to
     * `trackerChangedFields`.
     */
    private val trackerInitialValues = mutableMapOf<String, TrackerPhotoValues>()

    private val _aiTitleRecommendations = MutableSharedFlow<AITitleResult>()
    val aiTitleRecommendations = _aiTitleRecommendations.asSharedFlow()

    private val _aiDescriptionRecommendation = MutableSharedFlow<AIDescriptionResult>()
    val aiDescriptionRecommendation = _aiDescriptionRecommendation.asSharedFlow()

    private val _showEnrichPromptDialog = MutableSharedFlow<Unit>()
    val showEnrichPromptDialog = _showEnrichPromptDialog.asSharedFlow()

    private val _showMinimumPublicDialog = MutableSharedFlow<Unit>()
    val showMinimumPublicDialog = _showMinimumPublicDialog.asSharedFlow()

    private val _showPhotoLimitDialog = MutableSharedFlow<Unit>()
    val showPhotoLimitDialog = _showPhotoLimitDialog.asSharedFlow()

    private val _showMonthlyLimitDialog = MutableSharedFlow<MonthlyLimitInfo>()
    val showMonthlyLimitDialog = _showMonthlyLimitDialog.asSharedFlow()

    private val _privateConsequencePrompt = MutableSharedFlow<PrivateConsequenceVerdict>()
    val privateConsequencePrompt = _privateConsequencePrompt.asSharedFlow()

    private val _published = MutableSharedFlow<UploadActivity.UploadResult>()
    val published = _published.asSharedFlow()

    /**
     * Result of the photos that did succeed when only the monthly quota refused the rest. It is
     * emitted to `published` only after the user confirms through `confirmPartialPublish`.
     */
    private var pendingPartialPublish: UploadActivity.UploadResult? = null

    /**
     * Carries the index in `_photos` and the API field name, so the UI can scroll to the photo and
     * field at fault.
     */
    private val _scrollToError = MutableSharedFlow<ValidationError>()

    val scrollToError = _scrollToError.asSharedFlow()

    private val _isDataLoading = MutableStateFlow(false)
    val isDataLoading = _isDataLoading.asStateFlow()

    /**
     * Number of metadata or server loads still running. For example, two launches move it 0→1
     * (loading turns true) and 1→2 (no change); finishing moves it 2→1 (no change) and 1→0
     * (loading turns false).
     */
    private val loadingTaskCount = AtomicInteger(0)

    private fun startLoadingTask() {
        val count = loadingTaskCount.incrementAndGet()
        if (count == 1) {
            _isDataLoading.value = true
        }
    }

    private fun finishLoadingTask() {
        val count = loadingTaskCount.decrementAndGet()
        if (count == 0) {
            _isDataLoading.value = false
        }
    }

    /**
     * Syncs the photos with [uploadedItems]: drops removed ones, adds new ones and keeps the items' order.
     * @param uploadedItems the UploadedItem list.
     */
    fun initData(context: Context, uploadedItems: List<UploadedItem>) {
        // Both id sets are taken before any removal. `photosIds` therefore tells which items
        // already have a Photo and must not be rebuilt, which keeps user edits on those photos.
        val existingItemIds = uploadedItems.map { it.id }.toSet()
        val photosIds = _photos.map { it.id }.toSet()
        _photos.removeAll {
            !existingItemIds.contains(it.id)
        }
        uploadedItems.forEach { item ->
            if (!photosIds.contains(item.id)) {
                val photo = MediaData.Photo(item.id, item.url, item.uri,
                    if (editMode) photoGroupTempId else item.trackerUploadID,
                    item.trackerBatchID)
                photo.width = item.width
                photo.height = item.height
                photo.fileName = item.fileName
                photo.published = item.published()
                // Loading runs in the background while the photo is added to the list right away
                // at the end of this block. The fields are written onto the same object later.
                viewModelScope.launch {
                    startLoadingTask()
                    try {
                        // Published items take their values from the server. New items read the
                        // image metadata on the IO dispatcher, and a null result leaves the photo
                        // untouched, including `initialDataLoaded`.
                        if (item.published()) fetchPublishedPhotoData(photo)
                        else {
                            val metadata = withContext(Dispatchers.IO) { ParseImageMetadata(context, item) }
                            metadata?.let { applyMetadata(photo, it) }
                        }
                    } finally {
                        finishLoadingTask()
                    }
                }
                _photos.add(photo)
            }
        }
        // Every photo left in the list has an id in `uploadedItems`, so each gets an index. For
        // example, items [c, a, b] with photos [a, b, c] sorts to [c, a, b]. With zero or one
        // photo there is nothing to reorder.
        val itemOrderMap = uploadedItems.withIndex().associate { it.value.id to it.index }
        if (_photos.size > 1) {
            _photos.sortBy { itemOrderMap[it.id] }
        }
    }

    /** Write exif data in [imageMetadata] to [photo] and fill title. */
    private suspend fun applyMetadata(photo: MediaData.Photo, imageMetadata: ImageMetadata) {
        // Only present values overwrite, so defaults or earlier edits stay when a tag is missing.
        // Keywords are replaced only when the list is non-empty.
        imageMetadata.title?.let { photo.title = it }
        imageMetadata.description?.let { photo.description = it }
        if (imageMetadata.keywords.isNotEmpty()) photo.keywords = imageMetadata.keywords
        imageMetadata.camera?.let { photo.camera = it }
        imageMetadata.lens?.let { photo.lens = it }
        imageMetadata.focalLength?.let { photo.focalLength = it }
        imageMetadata.shutterSpeed?.let { photo.shutterSpeed = it }
        imageMetadata.aperture?.let { photo.aperture = it }
        imageMetadata.iso?.let { photo.iso = it }
        imageMetadata.dateTime?.let { photo.dateTime = it }
        imageMetadata.offsetTime?.let { photo.offsetTime = it }
        // Both coordinates are required for a lookup. `getLocationData` takes longitude first,
        // then latitude.
        if (imageMetadata.latitude != null && imageMetadata.longitude != null) {
            LocationManager.getLocationData(imageMetadata.longitude, imageMetadata.latitude)?.let { locationData ->
                photo.location = locationData.copy(
                    state = if (App.isCn()) locationData.state.removeSuffix("省").removeSuffix("市") else locationData.state,
                    city = if (App.isCn()) locationData.city.removeSuffix("市") else locationData.city,
                    locationText = if (App.isCn()) "" else locationData.locationText
                )
                photo.exifLocation = locationData.locationText
            }
        }
        // Set only here, after every available tag has been applied.
        photo.initialDataLoaded = true
    }

    private suspend fun fetchPublishedPhotoData(photo: MediaData.Photo) {
        // On a failed request or null data, no field is written, but the photo is still marked
        // loaded and, in edit mode, still gets a baseline.
        val response = ResourceService.getMyPhotoById(mapOf("id" to photo.id))
        if (response.isSuccess()) {
            response.data?.let { remote ->
                run {
                    // Takes the first URL that exists in the order 1024, 2048, 600. Without `urls`
                    // the upload URL is kept.
                    remote.urls?.let { urls ->
                        photo.url = urls.size1024 ?: urls.size2048 ?: urls.size600
                    }
                }
                remote.title?.let { photo.title = it }
                remote.description?.let { photo.description = it }
                // `runCatching` turns a name missing from `PhotoPrivacy` into null, just like the
                // "UNKNOWN__" marker. Both cases fall back to PUBLIC.
                photo.privacy = run {
                    remote.privacy
                        .takeIf { it != "UNKNOWN__" }
                        ?.runCatching { PhotoPrivacy.valueOf(this) }
                        ?.getOrNull()
                } ?: PhotoPrivacy.PUBLIC
                // `initialPrivacy` is the "before" value `checkPrivateConsequence` compares
                // against. A privacy set by an admin takes PRIVATE as that baseline whatever
                // privacy the server reports.
                photo.initialPrivacy = if (remote.privateSetByAdmin) {
                    PhotoPrivacy.PRIVATE
                } else {
                    photo.privacy
                }
                // Same parsing as privacy, falling back to RESTRICT.
                photo.downloadable = run {
                    remote.downloadable
                        .takeIf { it != "UNKNOWN__" }
                        ?.runCatching { PhotoDownloadable.valueOf(this) }
                        ?.getOrNull()
                } ?: PhotoDownloadable.RESTRICT
                photo.aiTraining = remote.aiTrainingOptIn
                photo.category = remote.manualCategory?.value ?: ""
                photo.subCategory = remote.manualSubCategory?.value ?: ""
                photo.categoryLabel = remote.manualCategory?.label ?: ""
                photo.subCategoryLabel = remote.manualSubCategory?.label ?: ""
                photo.privateSetByAdmin = remote.privateSetByAdmin
                // A quest winner is any photo whose reward quest name is not blank.
                photo.isQuestWinner = !remote.questInfo?.rewardQuestName.isNullOrBlank()
                photo.taggedAigc = remote.taggedAigc
                photo.userDeclaredAigc = remote.userDeclaredAigc
                // `initialPrivacy` was already fixed above. For an AIGC photo reported as PUBLIC,
                // `initialPrivacy` stays PUBLIC while `privacy` becomes PRIVATE and
                // `privacyBeforeAigc` keeps PUBLIC.
                if (photo.taggedAigc || photo.userDeclaredAigc) {
                    // AIGC photos are forced private; the previous privacy is kept
                    photo.privacyBeforeAigc = photo.privacy
                    photo.privacy = PhotoPrivacy.PRIVATE
                }
                // Any single location value from the server is enough to build a LocationData.
                // Missing text becomes empty, missing coordinates become 0.0, and the display text
                // comes from `poi`.
                if (remote.country != null || remote.state != null || remote.city != null || remote.locationText != null || remote.location != null || remote.latitude != null || remote.longitude != null) {
                    photo.location = LocationData(
                        country = remote.country.orEmpty(),
                        state = remote.state.orEmpty().let { if (App.isCn()) it.removeSuffix("省").removeSuffix("市") else it },
                        city = remote.city.orEmpty().let { if (App.isCn()) it.removeSuffix("市") else it },
                        locationText = remote.poi.orEmpty(),
                        longitude = remote.longitude?.toDouble() ?: 0.0,
                        latitude = remote.latitude?.toDouble() ?: 0.0,
                    )
                }
                photo.exifLocation = remote.exifLocation ?: ""
                remote.camera?.let { photo.camera = it }
                remote.lens?.let { photo.lens = it }
                remote.focalLength?.let { photo.focalLength = it }
                remote.shutterSpeed?.let { photo.shutterSpeed = it }
                remote.aperture?.let { photo.aperture = it }
                remote.iso?.let { photo.iso = it }
                photo.hideExif = remote.hideExif
                // The UTC timestamp is split into local date-time and offset. `buildPhotoInputMap`
                // converts the pair back to UTC on publish.
                remote.takenAt?.let { raw ->
                    val (dt, off) = DateUtils.parseUtcToDateTimeAndOffset(raw)
                    photo.dateTime = dt
                    photo.offsetTime = off
                }
                // Manual keywords win when non-empty. Otherwise server keywords are used only when
                // `noKeywords` is null. For example, manual [] with `noKeywords` false gives [],
                // and manual [] with `noKeywords` null and keywords [a] gives [a].
                photo.keywords = remote.manualKeywords.takeIf { it.isNotEmpty() }
                    ?: if (remote.noKeywords == null) (remote.keywords ?: emptyList()) else emptyList()
                photo.noKeywords = remote.noKeywords ?: false
            }
        }
        // Means the attempt finished, not that it succeeded.
        photo.initialDataLoaded = true

        // Taken after the server values and the AIGC override, so the baseline privacy of an AIGC
        // photo is PRIVATE.
        if (editMode) {
            trackerInitialValues[photo.id] = TrackerPhotoValues.from(photo)
        }
    }

    /**
     * Each call gets a fresh `clientRequestId`, so separate taps are separate requests to the
     * server.
     */
    fun requestAITitleRecommendations(photoId: String) {
        requestAIGeneration(
            AIGenerationRequest(
                type = AIGenerationRequestType.PHOTO_TITLE,
                photoIds = listOf(photoId),
                clientRequestId = UUID.randomUUID().toString()
            )
        )
    }

    /**
     * The prompt is trimmed before being sent, so a whitespace-only prompt is sent as empty.
     */
    fun requestAIDescriptionRecommendation(photoId: String, prompt: String = "") {
        requestAIGeneration(
            AIGenerationRequest(
                type = AIGenerationRequestType.PHOTO_DESCRIPTION,
                photoIds = listOf(photoId),
                prompt = prompt.trim(),
                clientRequestId = UUID.randomUUID().toString()
            )
        )
    }

    // Checks whether AI generation is allowed, then asks the UI to confirm or shows it as blocked
    private fun requestAIGeneration(request: AIGenerationRequest) {
        // Three outcomes after the access check: no data or a failed response shows the error
        // toast, allowed emits Confirm, and otherwise Blocked. The photo's AI loading flag is set
        // during the check and cleared in `finally` even when the check throws.
        viewModelScope.launch {
            setAIGenerationCheckLoading(request = request, isLoading = true)
            try {
                val response = ResourceService.checkAIGeneration(
                    mapOf(
                        "scene" to request.scene(),
                        "count" to 1
                    )
                )
                if (response.isSuccess()) {
                    val access = response.data
                    if (access == null) {
                        showAIGenerationError()
                    } else if (access.allowed) {
                        _aiGenerationUiEvent.emit(
                            AIGenerationUiEvent.Confirm(
                                access = access,
                                request = request.copy(access = access)
                            )
                        )
                    } else {
                        _aiGenerationUiEvent.emit(AIGenerationUiEvent.Blocked(access))
                    }
                } else {
                    showAIGenerationError()
                }
            } finally {
                setAIGenerationCheckLoading(request = request, isLoading = false)
            }
        }
    }

    /**
     * Uses only the first photo id. An unknown photo or a request type other than title or
     * description changes nothing.
     */
    private fun setAIGenerationCheckLoading(request: AIGenerationRequest, isLoading: Boolean) {
        val photoId = request.photoIds.firstOrNull() ?: return
        val photo = _photos.firstOrNull { it.id == photoId } ?: return
        when (request.type) {
            AIGenerationRequestType.PHOTO_TITLE -> {
                photo.aiTitleLoading = isLoading
            }

            AIGenerationRequestType.PHOTO_DESCRIPTION -> {
                photo.aiDescriptionLoading = isLoading
            }

            else -> Unit
        }
    }

    fun confirmAIGeneration(request: AIGenerationRequest) {
        // The tracker context is captured here, at the user's confirmation, and reused for the
        // submit, result and assist events of this generation.
        val request = request.copy(trackingContext = PXTracker.captureBusinessEventContext())
        when (request.type) {
            AIGenerationRequestType.PHOTO_TITLE -> generatePhotoTitles(request)
            AIGenerationRequestType.PHOTO_DESCRIPTION -> generatePhotoDescription(request)
            else -> Unit
        }
    }

    private fun generatePhotoTitles(request: AIGenerationRequest) {
        val photoId = request.photoIds.firstOrNull() ?: return

        viewModelScope.launch {
            // Shown as loading again for the whole generation, since the access-check flag was
            // cleared when that check ended.
            _photos.find { it.id == photoId }?.aiTitleLoading = true
            trackAIGenerationSubmit(request)
            try {
                val response = ResourceService.generatePhotoTitleList(
                    mapOf(
                        "photoIds" to request.photoIds,
                        "clientRequestId" to request.clientRequestId
                    )
                )

                if (response.isSuccess) {
                    // Only the first entry of the payload list is used, even though `photoIds` is
                    // a list.
                    val payload = response.data?.firstOrNull()
                    if (payload == null) {
                        trackAIGenerationResult(request, false, photoId, failReason = "empty_payload")
                        showAIGenerationError()
                        return@launch
                    }
                    val titles = payload.titles
                    if (titles.isNullOrEmpty()) {
                        trackAIGenerationResult(request, false, photoId, failReason = "empty_result")
                        // 生成结果为空也按统一错误弹窗处理
                        showAIGenerationError()
                        return@launch
                    }

                    // If the previous titles were not adopted, a not-adopted resolution is
                    // recorded for them before the new ones replace them. The flag then resets to
                    // false, and only `adoptAITitle` sets it true.
                    _photos.find { it.id == photoId }?.let { photo ->
                        if (!photo.trackerAITitleResolved) {
                            trackAIAssistResolution(1, false, photo, request.trackingContext)
                        }
                        trackAIAssistUse(
                            1,
                            photo.trackerUploadID,
                            photo.id,
                            request.access,
                            request.trackingContext
                        )
                        photo.aiTitleRecommendations = titles
                        photo.trackerAITitleResolved = false
                    }
                    trackAIGenerationResult(request, true, photoId)
                    // Emitted after the titles are stored on the photo, so collectors can read
                    // either one.
                    _aiTitleRecommendations.emit(
                        AITitleResult(
                            photoId,
                            titles
                        )
                    )
                } else {
                    // An empty server message is reported as "server_reject".
                    // `handleAIGenerationFailure` then decides between Blocked and the generic
                    // toast.
                    trackAIGenerationResult(request, false, photoId, PXTracker.FailCode.SERVER_REJECT, response.errorMessage.ifEmpty { "server_reject" })
                    handleAIGenerationFailure(response.errorContext)
                }
            } finally {
                _photos.find { it.id == photoId }?.aiTitleLoading = false
            }
        }
    }

    private fun generatePhotoDescription(request: AIGenerationRequest) {
        val photoId = request.photoIds.firstOrNull() ?: return

        viewModelScope.launch {
            _photos.find { it.id == photoId }?.aiDescriptionLoading = true
            trackAIGenerationSubmit(request)
            try {
                val response = ResourceService.generatePhotoDescription(
                    mapOf(
                        "photoId" to photoId,
                        "prompt" to request.prompt,
                        "clientRequestId" to request.clientRequestId
                    )
                )

                if (response.isSuccess) {
                    val description = response.data?.content
                    // A non-empty description is written straight into the photo and counted as
                    // adopted, with description source 2. An empty result opens the enrich-prompt
                    // dialog instead of the error toast.
                    if (!description.isNullOrEmpty()) {
                        _photos.find { it.id == photoId }?.let { photo ->
                            photo.description = description
                            photo.trackerDescriptionSource = 2
                            trackAIAssistUse(
                                2,
                                photo.trackerUploadID,
                                photo.id,
                                request.access,
                                request.trackingContext
                            )
                            trackAIAssistResolution(2, true, photo, request.trackingContext)
                        }
                        trackAIGenerationResult(request, true, photoId)
                        _aiDescriptionRecommendation.emit(
                            AIDescriptionResult(
                                photoId,
                                description
                            )
                        )
                    } else {
                        trackAIGenerationResult(request, false, photoId, failReason = "empty_result")
                        _showEnrichPromptDialog.emit(Unit)
                    }
                } else {
                    trackAIGenerationResult(request, false, photoId, PXTracker.FailCode.SERVER_REJECT, response.errorMessage.ifEmpty { "server_reject" })
                    handleAIGenerationFailure(response.errorContext)
                }
            } finally {
                _photos.find { it.id == photoId }?.aiDescriptionLoading = false
            }
        }
    }

    private suspend fun handleAIGenerationFailure(errorContext: Map<String, Any>?) {
        // The untyped error context is serialized to JSON and parsed back to read it as an
        // AIGenerationAccess. A null context skips this step and gives the generic error.
        val access = errorContext?.let {
            GsonUtil.gson.fromJson(GsonUtil.gson.toJson(it), AIGenerationAccess::class.java)
        }
        // Blocked is shown only when the server gave a reason, so an empty reason falls back to
        // the generic toast.
        if (access != null && access.notAllowedReason.isNotEmpty()) {
            _aiGenerationUiEvent.emit(AIGenerationUiEvent.Blocked(access))
        } else {
            showAIGenerationError()
        }
    }

    /**
     * Maps the request type to the access-check scene. Other types throw; only title and
     * description requests reach this from `requestAIGeneration`.
     */
    private fun AIGenerationRequest.scene(): String {
        return when (type) {
            AIGenerationRequestType.PHOTO_TITLE -> "AI_TITLE"
            AIGenerationRequestType.PHOTO_DESCRIPTION -> "AI_DESCRIPTION"
            else -> error("Unsupported photo AI generation type: $type")
        }
    }

    private fun AIGenerationRequest.pixelPayScene(): PXTracker.PixelPayScene = when (type) {
        AIGenerationRequestType.PHOTO_TITLE -> PXTracker.PixelPayScene.AI_TITLE
        AIGenerationRequestType.PHOTO_DESCRIPTION -> PXTracker.PixelPayScene.AI_DESCRIPTION
        else -> error("Unsupported photo AI generation type: $type")
    }

    private fun trackAIGenerationSubmit(request: AIGenerationRequest) {
        val access = request.access
        // Pixel pay events are sent only when `App.isCom()`. The amount is null when the request
        // carries no access.
        if (!App.isCom()) return
        PXTracker.addPixelPaySubmitEvent(
            context = request.trackingContext ?: PXTracker.captureBusinessEventContext(),
            sceneID = request.pixelPayScene(),
            amount = access?.totalCostPixel,
        )
    }

    private fun trackAIGenerationResult(
        request: AIGenerationRequest,
        isSuccess: Boolean,
        photoId: String,
        failCode: PXTracker.FailCode? = null,
        failReason: String? = null
    ) {
        if (!App.isCom()) return
        PXTracker.addPixelPayResultEvent(
            context = request.trackingContext ?: PXTracker.captureBusinessEventContext(),
            sceneID = request.pixelPayScene(),
            amount = request.access?.totalCostPixel,
            isSuccess = isSuccess,
            failCode = failCode,
            failReason = failReason
        )
    }

    private fun showAIGenerationError() {
        App.instance.showErrorToast(
            App.instance.getLanguageString(R.string.photoedit_grid_aibutton_nulltitle_toast)
        )
    }

    /** 校验通过后，将每张图的 licensing 草稿交给 onPass。 */
    fun licensingNext(onPass: (List<LicensingPhotoDraft>) -> Unit) {
        // Length limits are checked before required fields. The first failing check shows a toast,
        // asks the UI to scroll, and stops before `onPass`.
        viewModelScope.launch {
            // 字段长度超限校验
            validateBeforePublish()?.let { error ->
                val field = PhotoField.fromApiFieldName(error.fieldName)
                // A field name that maps to no PhotoField shows nothing, yet the flow still stops.
                if (field != null) {
                    App.instance.showErrorToast(fieldExceededMessage(field))
                    _scrollToError.emit(error)
                }
                return@launch
            }
            // title、location 必填校验
            validateLicensingRequired()?.let { error ->
                val count = _photos.count { it.title.isBlank() || it.location == null }
                App.instance.showErrorToast(
                    App.instance.getLanguageString(PluralRes.photosEditRequiredToast(count.toLong()), count)
                )
                _scrollToError.emit(error)
                return@launch
            }
            // One draft per photo in list order. The description source is dropped when the
            // description is blank.
            val drafts = _photos.map { photo ->
                LicensingPhotoDraft(
                    photoId = photo.id,
                    trackerUploadID = photo.trackerUploadID,
                    trackerBatchID = photo.trackerBatchID,
                    trackerTitleSource = photo.trackerTitleSource,
                    trackerDescriptionSource = photo.trackerDescriptionSource.takeIf { photo.description.isNotBlank() },
                    publishInput = buildPhotoInputMap(photo),
                    licensingFields = buildLicensingFields(photo)
                )
            }
            onPass(drafts)
        }
    }

    /**
     * 构建单张图片的 licensing 字段。
     */
    private fun buildLicensingFields(photo: MediaData.Photo): Map<String, Any?> = buildMap {
        put("photoId", photo.id)

        // The title is sent as `caption`. Blank optional fields are left out, and a date that
        // fails to convert only drops `takenAt`.
        put("caption", photo.title.trim())
        put("width", photo.width)
        put("height", photo.height)
        put("autoLicensing", false)
        put("privacy", photo.privacy.name)
        if (photo.fileName.isNotBlank()) put("fileName", photo.fileName)

        if (photo.description.isNotBlank()) put("description", photo.description.trim())

        // Only when location data exists
        photo.location?.let { loc ->
            put("latitude", loc.latitude)
            put("longitude", loc.longitude)
            put("location", loc.locationText)
        }

        // Optional metadata (only when user filled them)
        if (photo.camera.isNotBlank()) put("camera", photo.camera.trim())
        if (photo.lens.isNotBlank()) put("lens", photo.lens.trim())
        if (photo.focalLength.isNotBlank()) put("focalLength", photo.focalLength.trim())
        if (photo.shutterSpeed.isNotBlank()) put("shutterSpeed", photo.shutterSpeed.trim())
        if (photo.aperture.isNotBlank()) put("aperture", photo.aperture.trim())
        if (photo.iso.isNotBlank()) put("iso", photo.iso.trim())
        // takenAt is sent as UTC, built from dateTime and offsetTime
        if (photo.dateTime.isNotBlank()) {
            try {
                put("takenAt", DateUtils.convertToUTC(photo.dateTime, photo.offsetTime))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 校验 title、location 必填：标记缺失项，并返回首个错误。 */
    private fun validateLicensingRequired(): ValidationError? {
        // Marks every missing title and location on every photo, not only the first. Within one
        // photo, a missing title is reported before a missing location.
        var firstErrorIndex: Int? = null
        var firstErrorField: String? = null
        _photos.forEachIndexed { index, photo ->
            if (photo.title.isBlank()) {
                photo.titleRequiredError = true
                if (firstErrorIndex == null) {
                    firstErrorIndex = index
                    firstErrorField = PhotoField.TITLE.apiFieldName
                }
            }
            if (photo.location == null) {
                photo.locationRequiredError = true
                if (firstErrorIndex == null) {
                    firstErrorIndex = index
                    firstErrorField = PhotoField.LOCATION_TEXT.apiFieldName
                }
            }
        }
        // `firstErrorIndex` is set together with `firstErrorField`, so it is non-null whenever a
        // field was found.
        return firstErrorField?.let { field -> ValidationError(firstErrorIndex!!, field) }
    }

    /** 字段长度校验：返回首张含超限字段的图片及该字段。 */
    private fun validateBeforePublish(): ValidationError? {
        // Stops at the first photo, in list order, that has any field over its limit. Only that
        // field is marked through `validateFieldLength`; later photos are not checked.
        _photos.forEachIndexed { index, photo ->
            getFirstInvalidField(photo)?.let { field ->
                photo.validateFieldLength(field, getFieldValue(photo, field))
                return ValidationError(index, field.apiFieldName)
            }
        }
        return null
    }

    /** 单图首个超限字段 */
    private fun getFirstInvalidField(photo: MediaData.Photo): PhotoField? =
        PhotoField.entries
            .sortedBy { it.displayOrder }
            .firstOrNull { field -> photo.isFieldExceeded(field, getFieldValue(photo, field)) }

    private fun fieldExceededMessage(field: PhotoField): String {
        if (field == PhotoField.MANUAL_KEYWORDS)
            // Keyword overflow has its own message, with 100 passed as its format argument. Every
            // other field uses the generic too-long message with the field's display name.
            return App.instance.getLanguageString(R.string.photoedit_grid_keywords_limit, 100)
        return App.instance.getLanguageString(
            R.string.photoedit_publisherror_field_toolong,
            field.displayName
        )
    }

    private fun getFieldValue(photo: MediaData.Photo, field: PhotoField): String = when (field) {
            PhotoField.TITLE -> photo.title
            PhotoField.DESCRIPTION -> photo.description
            PhotoField.CAMERA -> photo.camera
            PhotoField.LENS -> photo.lens
            PhotoField.FOCAL_LENGTH -> photo.focalLength
            PhotoField.SHUTTER_SPEED -> photo.shutterSpeed
            PhotoField.APERTURE -> photo.aperture
            PhotoField.ISO -> photo.iso
            PhotoField.LOCATION_TEXT -> photo.location?.locationText.orEmpty()
            // Keywords are checked as one comma-joined string, so the limit applies to the joined
            // length.
            PhotoField.MANUAL_KEYWORDS -> photo.keywords.joinToString(",")
    }

    // 只提示 displayOrder 最小的那条错误
    private fun handlePublishPhotoGroupErrors(failures: List<PublishPhotoFieldFailure>) {
        // Failures whose field has no PhotoGroupField are dropped. Of the rest, only the one with
        // the smallest `displayOrder` is shown, and nothing is shown if none map.
        val resolved = failures.mapNotNull { failure ->
            PhotoGroupField.fromApiFieldName(failure.field)?.let { it to failure }
        }
        sequenceOf(resolved.minByOrNull { it.first.displayOrder })
            .filterNotNull()
            .forEach { (_, failure) ->
                App.instance.showErrorToast(failure.getErrorToast())
            }
    }

    private fun handlePublishPhotoErrors(failures: List<PublishPhotoFailure>) {
        // Every failed photo gets its error states, while the toast and scroll cover only the
        // first failure's earliest field. Callers pass only non-empty lists, so `first()` has an
        // element.
        failures.forEach { failure ->
            _photos.find { it.id == failure.id }?.updateErrorStates(failure.fieldErrors)
        }

        val firstFailure = failures.first()
        val firstFieldError = firstFailure.fieldErrors
            .mapNotNull { error -> PhotoField.fromApiFieldName(error.field)?.let { field -> field to error } }
            .minByOrNull { it.first.displayOrder }
            ?.second ?: return

        App.instance.showErrorToast(firstFieldError.getErrorToast())

        val errorIndex = _photos.indexOfFirst { it.id == firstFailure.id }
        if (errorIndex >= 0) {
            // This method is not suspending, so the scroll event is emitted from a new coroutine.
            viewModelScope.launch {
                _scrollToError.emit(ValidationError(errorIndex, firstFieldError.field))
            }
        }
    }

    private suspend fun handleQuotaExceeded(
        failures: List<PublishPhotoFailure>,
        totalCount: Int,
        publishedResult: UploadActivity.UploadResult?,
    ): Boolean {
        // Handled only when `App.isCom()` and when every failure is exactly one QUOTA_EXCEEDED
        // error. Any other failure returns false, and the caller shows the regular field errors.
        if (!App.isCom()) return false

        val quotaCount = failures.count { failure ->
            failure.fieldErrors.size == 1 && failure.fieldErrors.first().reason == "QUOTA_EXCEEDED"
        }
        val nonQuotaCount = failures.count { failure ->
            !(failure.fieldErrors.size == 1 && failure.fieldErrors.first().reason == "QUOTA_EXCEEDED")
        }

        if (quotaCount == 0 || nonQuotaCount > 0) return false

        // For example, 5 photos with 2 quota failures give 3 successes and a dialog of (5, 3, 2).
        // A negative result is raised to 0.
        val successCount = (totalCount - quotaCount).coerceAtLeast(0)

        // Only a positive success count with a result keeps something to publish. Photo groups
        // pass null, so nothing is kept for them.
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
        // Takes the stored result once and clears it, so a second call does nothing.
        val result = pendingPartialPublish ?: return
        pendingPartialPublish = null
        viewModelScope.launch {
            _published.emit(result)
        }
    }

    fun publish(photoGroupData: PhotoGroupData?) {
        viewModelScope.launch {
            // Submit tracking runs before validation, only for new uploads. Edit saves are tracked
            // separately on the photo manager path.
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
            // A false result means a toast or prompt was shown. A Withdraw verdict can later
            // resume through `confirmWithdrawAndPublish`.
            if (editMode && !checkPrivateConsequence(photoGroupData)) return@launch
            continuePublish(photoGroupData)
        }
    }

    private suspend fun continuePublish(photoGroupData: PhotoGroupData?) {
        if (uploadType == UploadType.PHOTO_GROUP) {
            // Counts a snapshot of the list. For example, with `photoGroupMinCount` 2 and only one
            // PUBLIC photo, the minimum dialog is shown and nothing is sent.
            val publicPhotos = _photos.toList().count { it.privacy == PhotoPrivacy.PUBLIC }
            if (publicPhotos < photoGroupMinCount) {
                if (!editMode) trackUploadSubmitFail(
                    PXTracker.FailCode.COUNT_INSUFFICIENT, "count_insufficient", true
                )
                _showMinimumPublicDialog.emit(Unit)
                return
            }
            // Without group data, a photo group publish stops here with no message.
            val pg = photoGroupData ?: return
            publishPhotoGroup(pg)
        } else {
            publishPhotos()
        }
    }

    private suspend fun checkPrivateConsequence(photoGroupData: PhotoGroupData?): Boolean {
        // Pairs each photo's baseline privacy with its current one, so only the server's view of
        // the photos turning private is requested. When none turn private, the check passes
        // without a request.
        val changes = _photos.map {
            PrivacyChange(it.id, it.initialPrivacy, it.privacy)
        }
        val ids = idsTurningPrivate(changes)
        if (ids.isEmpty()) return true
        val app = App.getInstance()
        app.showLoading()
        val response = ResourceService.getPhotoPrivateConsequenceList(mapOf("ids" to ids))
        app.dismissLoading()
        // Proceed is the only verdict that lets the publish continue. Unknown shows a toast,
        // Blocked emits its prompt, and Withdraw also stores the pending publish for confirmation.
        when (val verdict = decidePrivateConsequence(ids, privateConsequenceMap(response))) {
            PrivateConsequenceVerdict.Proceed -> return true
            PrivateConsequenceVerdict.Unknown -> app.showErrorToast(
                app.getLanguageString(com.app.mobile.R.string.photomanager_privacy_private_consequence_unknown_toast)
            )
            PrivateConsequenceVerdict.Blocked -> _privateConsequencePrompt.emit(verdict)
            is PrivateConsequenceVerdict.Withdraw -> {
                pendingWithdrawPublish = PendingWithdrawPublish(photoGroupData)
                _privateConsequencePrompt.emit(verdict)
            }
        }
        return false
    }

    fun confirmWithdrawAndPublish() {
        val pending = pendingWithdrawPublish ?: return
        pendingWithdrawPublish = null
        // Resumes at `continuePublish`, so length validation and the privacy check are not
        // repeated.
        viewModelScope.launch { continuePublish(pending.photoGroupData) }
    }

    fun cancelWithdrawPublish() {
        pendingWithdrawPublish = null
    }

    fun confirmPublishPhotoGroup(photoGroupData: PhotoGroupData) {
        // Goes straight to the group mutation, skipping length validation, the privacy check and
        // the public-count minimum.
        viewModelScope.launch {
            if (editMode == false)
                trackUploadSubmit(photoGroupData)
            publishPhotoGroup(photoGroupData)
        }
    }

    private suspend fun publishPhotos() {
        val app = App.getInstance()
        app.showLoading()
        // `isPublish` is true for a new upload and false for an edit save. The loading overlay
        // stays up for the whole request.
        val response = ResourceService.publishPhotos(
            mapOf(
                "input" to _photos.map { buildPhotoInputMap(it) },
                "isPublish" to (editMode == false),
            )
        )
        app.dismissLoading()
        // A failed request is tracked and shown through `showSaveError`, and nothing is emitted to
        // `published`.
        if (response.isSuccess() == false) {
            if (editMode == false) {
                trackUploadSubmitFail(PXTracker.FailCode.SERVER_REJECT, "server_reject")
            }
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
        // The result list mixes published photos and failures. Published photos without URLs are
        // left out of the upload result.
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
            // For new uploads, results are tracked per photo before success or failure is decided.
            trackPhotoSubmitResults(data)
        if (editMode && source == "photo_manager") {
            trackPhotoEditSave(isSuccess = failures.isEmpty(), fieldErrors = failures.flatMap { it.fieldErrors })
        }
        // Only a fully successful save emits `published`. New uploads also post RESOURCE_UPLOADED
        // with the published photo ids.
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
            // With failures, nothing is emitted here. Either the monthly limit dialog takes over,
            // or the field errors are shown on the photos.
            val handledQuota = handleQuotaExceeded(failures, _photos.size, publishedResult)
            if (handledQuota == false) {
                handlePublishPhotoErrors(failures)
            }
        }
    }

    private fun showSaveError(response: GraphqlResponse<*>) {
        // The error code decides the message: photos that won a quest get their own toast, and
        // everything else uses the response's default toast.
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

    private suspend fun publishPhotoGroup(photoGroupData: PhotoGroupData) {
        App.getInstance().showLoading()

        // The group input carries every photo's publish input along with the group's trimmed title
        // and description, cover and categories.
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

        val gid = editGroupId
        // The edit mutation is used only when `editMode` and an `editGroupId` are both present.
        // Otherwise the group is published as new, even in edit mode.
        if (editMode && gid != null) inputMap["id"] = gid

        val resp = if (editMode && gid != null) {
            ResourceService.editPhotoGroup(inputMap)
        } else {
            ResourceService.publishPhotoGroup(inputMap)
        }

        App.getInstance().dismissLoading()

        if (!resp.isSuccess()) {
            // "20005" is the server's photo count limit error
            val isMaxLimit = resp.errorCode == "20005"
            if (!editMode) {
                trackUploadSubmitFail(
                    if (isMaxLimit) PXTracker.FailCode.COUNT_INSUFFICIENT else PXTracker.FailCode.SERVER_REJECT,
                    if (isMaxLimit) "count_insufficient" else "server_reject",
                    isPhotoGroup = true
                )
            }
            if (editMode && source == "photo_manager") trackGroupEditSave(photoGroupData, false)
            // That code opens the photo limit dialog; every other code goes through
            // `showSaveError`.
            if (resp.errorCode == "20005") {
                _showPhotoLimitDialog.emit(Unit)
            } else {
                showSaveError(resp)
            }
            return
        }

        // A successful response carries either a PublishPhotoGroupFailure or the saved group.
        when (val payload = resp.data) {
            is PublishPhotoGroupFailure -> {
                if (editMode && source == "photo_manager") {
                    trackGroupEditSave(
                        photoGroupData, false,
                        fieldErrors = buildList {
                            // Edit-save tracking gets the group's field errors and every photo's
                            // field errors as one list.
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

                // Group-level field errors are shown only when there are no per-photo failures;
                // per-photo failures go first to the quota check.
                if (failures.isNullOrEmpty()) {
                    if (!fieldErrors.isNullOrEmpty()) {
                        handlePublishPhotoGroupErrors(fieldErrors)
                    }
                } else {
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
                // A payload that is not a PhotoGroup, or has a blank id, is treated as an unknown
                // error.
                val gid = group?.id?.takeIf { it.isNotBlank() }
                if (gid == null) {
                    if (!editMode) {
                        trackUploadSubmitFail(PXTracker.FailCode.SERVER_REJECT, "missing_photo_group_id", isPhotoGroup = true)
                    }
                    App.getInstance().showErrorToast(App.getInstance().getString(R.string.app_error_unknown))
                    return
                }
                if (!editMode) {
                    PXCallCoordinator.postNotification(
                        PXCallApp.Source.App, "RESOURCE_UPLOADED",
                        mapOf(
                            "resourceType" to "PHOTO_GROUP",
                            "ids" to listOf(gid)
                        )
                    )

                    // The success event uses the group temp id, and the batch id of the first
                    // photo.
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
                // The published result carries the group id.
                _published.emit(UploadActivity.UploadResult(uploadType, gid))
                if (editMode && source == "photo_manager") trackGroupEditSave(photoGroupData, true)
            }
        }
    }

    fun adoptAITitle(photoId: String) {
        // Marks the AI title as the title source, with value 2. It sets the resolved flag so the
        // next generation does not record these titles as not adopted.
        val photo = _photos.firstOrNull { it.id == photoId } ?: return
        photo.trackerTitleSource = 2
        photo.trackerAITitleResolved = true
        trackAIAssistResolution(1, true, photo)
    }

    /**
     * The publish input of one photo under the API's field names (those of [PhotoField] and the
     * photo model): text fields trimmed, enums by name, takenAt in UTC, location only when set.
     */
    private fun buildPhotoInputMap(photo: MediaData.Photo): Map<String, Any?> = buildMap {
        put("id", photo.id)
        put("title", photo.title.trim())
        put("description", photo.description.trim())
        put("privacy", photo.privacy.name)
        put("downloadable", photo.downloadable.name)
        put("aiTrainingOptIn", photo.aiTraining)
        put("userDeclaredAigc", photo.userDeclaredAigc)
        // Blank categories are left out, while the EXIF text fields below are sent even when
        // blank; `buildLicensingFields` instead leaves blank EXIF fields out.
        if (photo.category.isNotBlank()) put("manualCategory", photo.category)
        if (photo.subCategory.isNotBlank()) put("manualSubCategory", photo.subCategory)
        put("manualKeywords", photo.keywords)
        put("noKeywords", photo.noKeywords)
        put("hideExif", photo.hideExif)
        put("camera", photo.camera.trim())
        put("lens", photo.lens.trim())
        put("focalLength", photo.focalLength.trim())
        put("shutterSpeed", photo.shutterSpeed.trim())
        put("aperture", photo.aperture.trim())
        put("iso", photo.iso.trim())
        photo.location?.let { loc ->
            put("country", loc.country)
            put("state", loc.state)
            put("city", loc.city)
            put("locationText", loc.locationText)
            put("latitude", loc.latitude)
            put("longitude", loc.longitude)
        }
        if (photo.dateTime.isNotBlank()) {
            // As in buildLicensingFields, a date that fails to convert only leaves out takenAt.
            try {
                put("takenAt", DateUtils.convertToUTC(photo.dateTime, photo.offsetTime))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // upload_type of the tracker: 1 photo, 3 photo set, 4 licensing.
    private val trackerUploadType: Int
        get() = when (uploadType) {
            UploadType.PHOTO_GROUP -> 3
            UploadType.LICENSING -> 4
            else -> 1
        }

    /** upload_submit: one event for a photo set, else one per photo. */
    private fun trackUploadSubmit(photoGroupData: PhotoGroupData?) {
        // One context is shared by all events of this submit. A photo group reports one event
        // under the group temp id; otherwise each photo reports its own, with privacy 2 for
        // anything not PUBLIC.
        val ctx = PXTracker.captureBusinessEventContext()
        if (photoGroupData != null) {
            PXTracker.addUploadSubmitEvent(
                ctx, photoGroupTempId, 3,
                batchID = _photos.firstOrNull()?.trackerBatchID,
                titleSource = photoGroupData.trackerTitleSource,
                descSource = photoGroupData.trackerDescriptionSource.takeIf { photoGroupData.description.isNotBlank() },
                photoCount = _photos.size,
                contentType = 3,
            )
            return
        }
        _photos.forEach { photo ->
            PXTracker.addUploadSubmitEvent(
                ctx, photo.trackerUploadID, trackerUploadType,
                batchID = photo.trackerBatchID,
                contentID = photo.id,
                titleSource = photo.trackerTitleSource,
                descSource = photo.trackerDescriptionSource.takeIf { photo.description.isNotBlank() },
                privacy = if (photo.privacy != PhotoPrivacy.PUBLIC) 2 else 1,
                allowDownload = photo.downloadable == PhotoDownloadable.ALLOW,
                contentType = 1,
            )
        }
    }

    /** upload_submit_fail: one event for a photo set, else one per photo. */
    private fun trackUploadSubmitFail(failCode: PXTracker.FailCode, failReason: String, isPhotoGroup: Boolean = false) {
        // Mirrors `trackUploadSubmit`. The group form is chosen by the `isPhotoGroup` argument,
        // not by `uploadType`.
        val ctx = PXTracker.captureBusinessEventContext()
        if (isPhotoGroup) {
            PXTracker.addUploadSubmitFailEvent(
                ctx, photoGroupTempId, 3, failCode, failReason, _photos.firstOrNull()?.trackerBatchID, contentType = 3,
            )
            return
        }
        _photos.forEach { photo ->
            PXTracker.addUploadSubmitFailEvent(
                ctx, photo.trackerUploadID, trackerUploadType, failCode, failReason, photo.trackerBatchID, photo.id, 1,
            )
        }
    }

    /** upload_submit_success for each published photo, upload_submit_fail for each refused one. */
    private fun trackPhotoSubmitResults(results: List<PublishPhotoResult>) {
        val ctx = PXTracker.captureBusinessEventContext()
        // Results whose id is not in `_photos` are skipped. The fail reason joins each field error
        // as field:reason, so two errors become "a:X,b:Y", and an empty list gives
        // "server_reject".
        results.forEach { result ->
            when (result) {
                is com.app.mobile.services.models.Photo -> {
                    val photo = _photos.find { it.id == result.id } ?: return@forEach
                    PXTracker.addUploadSubmitSuccessEvent(
                        ctx, photo.trackerUploadID, trackerUploadType, result.id, photo.trackerBatchID, 1,
                    )
                }
                is PublishPhotoFailure -> {
                    val photo = _photos.find { it.id == result.id } ?: return@forEach
                    PXTracker.addUploadSubmitFailEvent(
                        ctx, photo.trackerUploadID, trackerUploadType, PXTracker.FailCode.SERVER_REJECT,
                        result.fieldErrors.joinToString(",") { "${it.field}:${it.reason}" }.ifEmpty { "server_reject" },
                        photo.trackerBatchID, photo.id, 1,
                    )
                }
                else -> Unit
            }
        }
    }

    // The fields changed against the baseline taken when editing opened, comma-joined; "none" if none.
    private fun trackerChangedFields(): String =
        _photos.flatMap { photo -> trackerInitialValues[photo.id]?.changedFields(photo).orEmpty() }
            .distinct()
            .joinToString(",")
            .ifEmpty { "none" }

    /** photo_edit_save for photos edited from the photo manager. */
    private fun trackPhotoEditSave(isSuccess: Boolean, fieldErrors: List<PublishPhotoFieldFailure> = emptyList()) {
        // Counts as success only with no field errors. The content id is set only when exactly one
        // photo is edited.
        PXTracker.addPhotoEditSaveEvent(
            context = PXTracker.BusinessEventContext(PXTracker.PageId.PHOTO_MANAGER),
            changeFields = trackerChangedFields(),
            isBatch = _photos.size > 1,
            targetCount = _photos.size,
            isSuccess = isSuccess && fieldErrors.isEmpty(),
            failCode = if (isSuccess && fieldErrors.isEmpty()) null else PXTracker.FailCode.SERVER_REJECT,
            contentID = _photos.singleOrNull()?.id,
            contentType = PXTracker.ContentType.PHOTO,
        )
    }

    /** photo_edit_save for a photo set edited from the photo manager. */
    private fun trackGroupEditSave(
        photoGroupData: PhotoGroupData,
        isSuccess: Boolean,
        fieldErrors: List<PublishPhotoFieldFailure> = emptyList(),
    ) {
        // A group counts as one target, identified by `editGroupId` or, without one, by the cover
        // photo id.
        PXTracker.addPhotoEditSaveEvent(
            context = PXTracker.BusinessEventContext(PXTracker.PageId.PHOTO_MANAGER),
            changeFields = trackerChangedFields(),
            isBatch = false,
            targetCount = 1,
            isSuccess = isSuccess && fieldErrors.isEmpty(),
            failCode = if (isSuccess && fieldErrors.isEmpty()) null else PXTracker.FailCode.SERVER_REJECT,
            contentID = editGroupId ?: photoGroupData.coverPhotoId,
            contentType = PXTracker.ContentType.STORY,
        )
    }

    /** ai_assist_use: [assistType] 1 title, 2 description. */
    private fun trackAIAssistUse(
        assistType: Int,
        uploadID: String,
        contentID: String,
        access: AIGenerationAccess?,
        context: PXTracker.BusinessEventContext?,
    ) {
        PXTracker.addAIAssistUseEvent(
            context = context ?: PXTracker.captureBusinessEventContext(),
            assistType = assistType,
            uploadID = uploadID,
            uploadType = trackerUploadType,
            contentID = contentID,
            contentType = 1,
            costPixel = access?.totalCostPixel,
        )
    }

    /** ai_assist_adopted: whether the AI result ([assistType] 1 title, 2 description) was kept. */
    private fun trackAIAssistResolution(
        assistType: Int,
        adopted: Boolean,
        photo: MediaData.Photo,
        context: PXTracker.BusinessEventContext? = null,
    ) {
        PXTracker.addAIAssistAdoptedEvent(
            context = context ?: PXTracker.captureBusinessEventContext(),
            assistType = assistType,
            isAdopted = adopted,
            uploadID = photo.trackerUploadID,
            uploadType = trackerUploadType,
            contentID = photo.id,
            contentType = 1,
        )
    }

    /**
     * Emitted after the results are stored on the photo with that id.
     */
    data class AITitleResult(val photoId: String, val titles: List<String>)
    data class AIDescriptionResult(val photoId: String, val description: String)

    /**
     * `photoIndex` is the position in `_photos` when the check ran.
     */
    data class ValidationError(
        val photoIndex: Int,
        val fieldName: String
    )

    companion object {
        /**
         * Builds the ViewModel with the given arguments, so a screen can pass upload type, edit
         * target and source through the ViewModelProvider.
         */
        fun provideFactory(
            uploadType: com.app.mobile.common.upload.UploadType,
            photoGroupTempId: String,
            editMode: Boolean = false,
            editGroupId: String? = null,
            source: String? = null,
            minCount: Int = 2
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    PhotosEditViewModel(
                        uploadType = uploadType,
                        photoGroupTempId = photoGroupTempId,
                        editMode = editMode,
                        editGroupId = editGroupId,
                        source = source,
                        minCount = minCount
                    )
                }
            }
        }
    }

    /**
     * `allowed` is the number of photos that succeeded and `exceeded` the number refused by the
     * quota, out of `total`.
     */
    data class MonthlyLimitInfo(
        val total: Int,
        val allowed: Int,
        val exceeded: Int
    )

    /**
     * Wrapping the nullable group data lets a null field mean "single photos" while a null holder
     * means nothing is pending.
     */
    private data class PendingWithdrawPublish(
        val photoGroupData: PhotoGroupData?
    )

    // Snapshot of a photo's editable values, used to find which fields the user changed
    private data class TrackerPhotoValues(
        val title: String,
        val description: String,
        val privacy: String,
        val downloadable: String,
        val aigc: Boolean,
        val location: String,
        val exif: String,
        val category: String,
        val subCategory: String
    ) {
        /**
         * Title and description are compared trimmed, as in the baseline. A change in either
         * category or subcategory is reported once as "category".
         */
        fun changedFields(photo: MediaData.Photo): Set<String> {
            return buildSet {
                if (photo.title.trim() != title) add("title")
                if (photo.description.trim() != description) add("desc")
                if (photo.privacy.name != privacy) add("privacy")
                if (photo.downloadable.name != downloadable) add("downloadable")
                if (photo.userDeclaredAigc != aigc) add("aigc")
                if (locationValue(photo) != location) add("location")
                if (exifValue(photo) != exif) add("exif")
                if (photo.category != category || photo.subCategory != subCategory) add("category")
            }
        }

        companion object {
            fun from(photo: MediaData.Photo): TrackerPhotoValues {
                return TrackerPhotoValues(
                    title = photo.title.trim(),
                    description = photo.description.trim(),
                    privacy = photo.privacy.name,
                    downloadable = photo.downloadable.name,
                    aigc = photo.userDeclaredAigc,
                    location = locationValue(photo),
                    exif = exifValue(photo),
                    category = photo.category,
                    subCategory = photo.subCategory
                )
            }

            /**
             * Joins all location parts and coordinates with "|", so any change in them counts. A
             * photo without a location gives an empty string.
             */
            private fun locationValue(photo: MediaData.Photo): String {
                return photo.location?.let { location ->
                    "${location.country}|${location.state}|${location.city}|${location.locationText}|${location.latitude}|${location.longitude}"
                }.orEmpty()
            }

            /**
             * Includes `dateTime` but not `offsetTime`, so a change of offset alone is not
             * reported as an EXIF change.
             */
            private fun exifValue(photo: MediaData.Photo): String {
                return listOf(
                    photo.camera,
                    photo.lens,
                    photo.focalLength,
                    photo.shutterSpeed,
                    photo.aperture,
                    photo.iso,
                    photo.dateTime
                ).joinToString("|")
            }
        }
    }
}
