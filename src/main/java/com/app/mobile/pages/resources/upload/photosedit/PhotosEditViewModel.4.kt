package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.pages.resources.upload.AIGenerationRequest
import com.app.mobile.pages.resources.upload.AIGenerationRequestType
import com.app.mobile.pages.resources.upload.LicensingPhotoDraft
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.PhotoField
import com.app.mobile.pages.resources.upload.PhotoGroupField
import com.app.mobile.services.models.PublishPhotoFieldFailure
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DateUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PhotosEditViewModel(
) : ViewModel() {

    // ========== Photo Data ==========
    private val _photos: SnapshotStateList<MediaData.Photo> = mutableStateListOf()

    // ========== Scroll Events ==========
    private val _scrollToError = MutableSharedFlow<ValidationError>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Only title and description requests map to a scene. Any other type throws
     * IllegalStateException, so both tracking methods must only receive those two types.
     */
    private fun AIGenerationRequest.pixelPayScene(): PXTracker.PixelPayScene = when (type) {
        AIGenerationRequestType.PHOTO_TITLE -> PXTracker.PixelPayScene.AI_TITLE
        AIGenerationRequestType.PHOTO_DESCRIPTION -> PXTracker.PixelPayScene.AI_DESCRIPTION
        else -> error("Unsupported photo AI generation type: $type")
    }

    private fun trackAIGenerationSubmit(request: AIGenerationRequest) {
        val access = request.access
        // Tracking is skipped entirely unless App.isCom() holds, and then no submit event is sent.
        if (!App.isCom()) return
        PXTracker.addPixelPaySubmitEvent(
            context = request.trackingContext ?: PXTracker.captureBusinessEventContext(),
            scene = request.pixelPayScene(),
            totalCostPixel = access?.totalCostPixel,
            quantity = 1,
            isAIGeneration = true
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
            scene = request.pixelPayScene(),
            totalCostPixel = request.access?.totalCostPixel,
            resultSuccess = isSuccess,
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
        // Length limits are checked before required fields. While any length error exists, missing
        // titles or locations are neither flagged nor reported.
        viewModelScope.launch {
            // 字段长度超限校验
            validateBeforePublish()?.let { error ->
                val field = PhotoField.fromApiFieldName(error.fieldName)
                // An error whose field name has no PhotoField gets no toast and no scroll, but
                // publishing still stops below.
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
                    App.instance.getLanguageString(PluralRes.photosEditRequiredToast(count), count)
                )
                _scrollToError.emit(error)
                return@launch
            }
            val drafts = _photos.map { photo ->
                LicensingPhotoDraft(
                    id = photo.id,
                    trackerUploadID = photo.trackerUploadID,
                    trackerBatchID = photo.trackerBatchID,
                    trackerTitleSource = photo.trackerTitleSource,
                    trackerDescriptionSource = photo.trackerDescriptionSource.takeIf { photo.description.isNotBlank() },
                    inputMap = buildPhotoInputMap(photo),
                    authorisationFields = buildLicensingFields(photo)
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
            // If the date conversion throws, only "takenAt" is left out and the rest of the map is
            // still returned.
            try {
                put("takenAt", DateUtils.convertToUTC(photo.dateTime, photo.offsetTime))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 校验 title、location 必填：标记缺失项，并返回首个错误。 */
    private fun validateLicensingRequired(): ValidationError? {
        var firstErrorIndex: Int? = null
        var firstErrorField: String? = null
        // Every photo with a missing value is flagged, not just the first one. This method only
        // sets flags to true and never clears them.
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
                // Within one photo a missing title wins over a missing location, and the earliest
                // photo index wins overall.
                if (firstErrorIndex == null) {
                    firstErrorIndex = index
                    firstErrorField = PhotoField.LOCATION_TEXT.apiFieldName
                }
            }
        }
        // firstErrorIndex is always set together with firstErrorField, so the non-null assertion
        // holds.
        return firstErrorField?.let { field -> ValidationError(firstErrorIndex!!, field) }
    }

    /** 字段长度校验：返回首张含超限字段的图片及该字段。 */
    private fun validateBeforePublish(): ValidationError? {
        // This stops at the first photo with an oversized field. Only that photo's field is
        // marked, and later photos stay unmarked until it is fixed.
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
        // Keywords use their own limit message instead of the generic field-too-long text.
        if (field == PhotoField.MANUAL_KEYWORDS)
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
            // A missing location is measured as an empty string. Its absence is reported by the
            // required-field check instead.
            PhotoField.LOCATION_TEXT -> photo.location?.locationText.orEmpty()
            // Keywords are joined with commas, so the separators count toward the length. For
            // example, ["a", "bc"] becomes "a,bc", which has length 4.
            PhotoField.MANUAL_KEYWORDS -> photo.keywords.joinToString(",")
    }

    // 只提示 displayOrder 最小的那条错误
    private fun handlePublishPhotoGroupErrors(failures: List<PublishPhotoFieldFailure>) {
        // Failures whose field name matches no PhotoGroupField are dropped before picking one.
        val resolved = failures.mapNotNull { failure ->
            PhotoGroupField.fromApiFieldName(failure.field)?.let { it to failure }
        }
        // At most one toast is shown. On equal displayOrder the earlier failure wins, and nothing
        // shows if none resolve or the chosen failure has no errorToast.
        sequenceOf(resolved.minByOrNull { it.first.displayOrder })
            .filterNotNull()
            .forEach { (_, failure) ->
                failure.errorToast?.let { App.instance.showErrorToast(it) }
            }
    }
}
