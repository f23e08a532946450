package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.pages.resources.upload.AIGenerationRequest
import com.app.mobile.pages.resources.upload.AIGenerationRequestType
import com.app.mobile.pages.resources.upload.AIGenerationUiEvent
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.location.LocationData
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DateUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Holds the photos being edited and runs the AI title and description requests for them. editMode
 * decides whether the tracker baseline values are recorded.
 */
class PhotosEditViewModel(
    editMode: Boolean = false
) : ViewModel() {

    private val editMode = editMode
    private val _aiGenerationUiEvent = MutableSharedFlow<AIGenerationUiEvent>()

    private val _photos: SnapshotStateList<MediaData.Photo> = mutableStateListOf()
    /**
     * Keyed by photo id and filled only in edit mode.
     */
    private val trackerInitialValues = mutableMapOf<String, TrackerPhotoValues>()

    private suspend fun fetchPublishedPhotoData(photo: MediaData.Photo) {
        val response = ResourceService.getMyPhotoById(mapOf("id" to photo.id))
        if (response.isSuccess()) {
            response.data?.let { remote ->
                run {
                    // The 1024 size is preferred, then 2048, then 600.
                    remote.urls?.let { urls ->
                        photo.url = urls.size1024 ?: urls.size2048 ?: urls.size600
                    }
                }
                remote.title?.let { photo.title = it }
                remote.description?.let { photo.description = it }
                // The "UNKNOWN__" sentinel and any name that is not in the enum both fall back to
                // PUBLIC.
                photo.privacy = run {
                    remote.privacy
                        .takeIf { it != "UNKNOWN__" }
                        ?.runCatching { PhotoPrivacy.valueOf(this) }
                        ?.getOrNull()
                } ?: PhotoPrivacy.PUBLIC
                // This must run before the AIGC override below. It stores the server-side privacy,
                // or PRIVATE when an admin set it, not the forced AIGC value.
                photo.initialPrivacy = if (remote.privateSetByAdmin) {
                    PhotoPrivacy.PRIVATE
                } else {
                    photo.privacy
                }
                // As with privacy, an unknown or unmatched value falls back to RESTRICT.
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
                // A blank or missing reward quest name means the photo is not a quest winner.
                photo.questWinner = !remote.questInfo?.rewardQuestName.isNullOrBlank()
                photo.taggedAigc = remote.taggedAigc
                photo.userDeclaredAigc = remote.userDeclaredAigc
                if (photo.taggedAigc || photo.userDeclaredAigc) {
                    // AIGC photos are forced private; the previous privacy is kept
                    photo.privacyBeforeAigc = photo.privacy
                    photo.privacy = PhotoPrivacy.PRIVATE
                }
                // A location is built only if at least one location field is present. Missing
                // coordinates become 0.0, and in CN mode trailing region suffixes are stripped.
                if (remote.country != null || remote.state != null || remote.city != null || remote.locationText != null || remote.location != null || remote.latitude != null || remote.longitude != null) {
                    photo.location = LocationData(
                        country = remote.country.orEmpty(),
                        regionL1 = remote.state.orEmpty().let { if (App.isCn()) it.removeSuffix("省").removeSuffix("市") else it },
                        regionL2 = remote.city.orEmpty().let { if (App.isCn()) it.removeSuffix("市") else it },
                        poi = remote.poi.orEmpty(),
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
                remote.takenAt?.let { raw ->
                    val (dt, off) = DateUtils.parseUtcToDateTimeAndOffset(raw)
                    photo.dateTime = dt
                    photo.offsetTime = off
                }
                // Non-empty manual keywords win. Otherwise server keywords are used only when
                // noKeywords is null. If noKeywords has any value, the list stays empty.
                photo.keywords = remote.manualKeywords.takeIf { it.isNotEmpty() }
                    ?: if (remote.noKeywords == null) (remote.keywords ?: emptyList()) else emptyList()
                photo.noKeywords = remote.noKeywords ?: false
            }
        }
        // This is set even when the request fails or returns no data, so a failed fetch still
        // counts as loaded.
        photo.initialDataLoaded = true

        if (editMode) {
            // This baseline is taken after every field, including the AIGC privacy override, has
            // been applied. Later changes are measured against this state.
            trackerInitialValues[photo.id] = TrackerPhotoValues.from(photo)
        }
    }

    fun requestAITitleRecommendations(photoId: String) {
        requestAIGeneration(
            AIGenerationRequest(
                type = AIGenerationRequestType.PHOTO_TITLE,
                photoIds = listOf(photoId),
                clientReqId = UUID.randomUUID().toString()
            )
        )
    }

    /**
     * The prompt is trimmed, so a whitespace-only prompt is sent as empty.
     */
    fun requestAIDescriptionRecommendation(photoId: String, prompt: String = "") {
        requestAIGeneration(
            AIGenerationRequest(
                type = AIGenerationRequestType.PHOTO_DESCRIPTION,
                photoIds = listOf(photoId),
                description = prompt.trim(),
                clientReqId = UUID.randomUUID().toString()
            )
        )
    }

    // Checks whether AI generation is allowed, then asks the UI to confirm or shows it as blocked
    private fun requestAIGeneration(request: AIGenerationRequest) {
        viewModelScope.launch {
            setAIGenerationCheckLoading(request = request, isLoading = true)
            try {
                val response = ResourceService.checkAIGeneration(
                    mapOf(
                        "scene" to scene(request),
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
                // This runs in finally, so the spinner is cleared even if the check throws or the
                // coroutine is cancelled.
                setAIGenerationCheckLoading(request = request, isLoading = false)
            }
        }
    }

    private fun setAIGenerationCheckLoading(request: AIGenerationRequest, isLoading: Boolean) {
        // Only the first photo id drives the loading flag. The call does nothing if that photo is
        // not in _photos.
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
        // The business event context is captured when the user confirms, not when the access check
        // ran.
        val request = request.copy(businessEventContext = PXTracker.captureBusinessEventContext())
        when (request.type) {
            AIGenerationRequestType.PHOTO_TITLE -> generatePhotoTitles(request)
            AIGenerationRequestType.PHOTO_DESCRIPTION -> generatePhotoDescription(request)
            else -> Unit
        }
    }

}
