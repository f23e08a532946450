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

class PhotosEditViewModel(
    val uploadType: UploadType,
    private val photoGroupTempId: String,
    val isEditMode: Boolean = false,
    private val editGroupId: String? = null,
    private val source: String? = null,
    minCount: Int = 2
) : ViewModel() {

    private var pendingWithdrawPublish: PendingWithdrawPublish? = null

    /**
     * Keeps the minimum within 2..30, so a passed 1 becomes 2 and a passed 50 becomes 30.
     */
    val photoGroupMinCount = minCount.coerceIn(2, 30)
    /**
     * With no replay, an event emitted while nothing collects is dropped, not delivered later.
     */
    private val _aiGenerationUiEvent = MutableSharedFlow<AIGenerationUiEvent>(replay = 0)
    val aiGenerationUiEvent = _aiGenerationUiEvent.asSharedFlow()

    private val _photos = mutableStateListOf<MediaData.Photo>()
    val photos: List<MediaData.Photo> get() = _photos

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

    private var pendingPartialPublish: UploadActivity.UploadResult? = null

    private val _scrollToError = MutableSharedFlow<ValidationError>()

    val scrollToError = _scrollToError.asSharedFlow()

    private val _isDataLoading = MutableStateFlow(false)
    val isDataLoading = _isDataLoading.asStateFlow()

    private val loadingTaskCount = AtomicInteger(0)

    /**
     * Flips the loading flag only on the 0 to 1 transition, so overlapping tasks keep it true
     * until the last one ends.
     */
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
        val existingItemIds = uploadedItems.map { it.id }.toSet()
        // Taken before the removal below; any id in this set already has a photo and is not added
        // again.
        val photosIds = _photos.map { it.id }.toSet()
        _photos.removeAll {
            !existingItemIds.contains(it.id)
        }
        uploadedItems.forEach { item ->
            if (!photosIds.contains(item.id)) {
                // In edit mode every new photo takes the group's temp id instead of the item's own
                // tracker upload id.
                val photo = MediaData.Photo(item.id, item.url, item.uri,
                    if (isEditMode) photoGroupTempId else item.trackerUploadID,
                    item.trackerBatchID)
                photo.width = item.width
                photo.height = item.height
                photo.fileName = item.fileName
                photo.published = item.published()
                // The photo is added to the list right away, and its metadata fields are filled in
                // later by this coroutine.
                viewModelScope.launch {
                    startLoadingTask()
                    try {
                        if (item.published()) fetchPublishedPhotoData(photo)
                        else {
                            val metadata = withContext(Dispatchers.IO) { readMetadata(context, item) }
                            metadata?.let { applyMetadata(photo, it) }
                        }
                    } finally {
                        // Runs even if reading throws or the coroutine is cancelled, so the
                        // loading count cannot stay raised.
                        finishLoadingTask()
                    }
                }
                _photos.add(photo)
            }
        }
        // Every remaining photo's id is in this map, since photos missing from the items were
        // removed above.
        val itemOrderMap = uploadedItems.withIndex().associate { it.value.id to it.index }
        if (_photos.size > 1) {
            _photos.sortBy { itemOrderMap[it.id] }
        }
    }

    /** Write exif data in [imageMetadata] to [photo] and fill title. */
    private suspend fun applyMetadata(photo: MediaData.Photo, imageMetadata: ImageMetadata) {
        // Only present values overwrite, so fields with no metadata keep what the photo already
        // has.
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
        if (imageMetadata.latitude != null && imageMetadata.longitude != null) {
            // Arguments go longitude first, then latitude.
            LocationManager.getLocationData(imageMetadata.longitude, imageMetadata.latitude)?.let { locationData ->
                photo.location = locationData.copy(
                    state = if (App.isCn()) locationData.state.removeSuffix("省").removeSuffix("市") else locationData.state,
                    city = if (App.isCn()) locationData.city.removeSuffix("市") else locationData.city,
                    locationText = if (App.isCn()) "" else locationData.locationText
                )
                // Uses the unadjusted lookup result, not the trimmed copy.
                photo.exifLocation = locationData.exifLocationText
            }
        }
        // Set even when coordinates are missing or the location lookup returns null.
        photo.initialDataLoaded = true
    }

}
