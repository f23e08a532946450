/*
 * Holds the editable upload state of a photo, with most fields kept as Compose snapshot state so
 * that any UI reading them redraws when they change. A Photo is built with its id and tracker ids,
 * and the UI edits its fields. Error flags come from two places: updateErrorStates rewrites all
 * ten error flags from a server failure list, and validateFieldLength rechecks one field locally
 * and sets only that field's flag. Whichever of the two runs last decides a flag, so a local check
 * can clear an error the server reported.
 */
package com.app.mobile.pages.resources.upload

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.location.LocationData
import com.app.mobile.services.models.PublishPhotoFieldFailure

/**
 * A sealed class, so its subclasses must be declared in this module and package.
 */
sealed class MediaData {

    /**
     * Photo represents a photo with its editable upload fields
     *
     * @param id photo id
     * @param trackerUploadID tracker variable for the upload.
     * @param trackerBatchID tracker variable for the batch.
     */
    class Photo(
        val id: String,
        url: String? = null,
        val uri: Uri? = null,
        val trackerUploadID: String,
        val trackerBatchID: String? = null,
    ) : MediaData() {

        /**
         * The constructor's url only seeds this observable property, which can then be changed
         * after construction and still triggers recomposition.
         */
        var url by mutableStateOf(url)
        /**
         * fileName, height and width are plain fields, not snapshot state, so changing them does
         * not redraw anything on its own.
         */
        var fileName: String = ""
        var height: Int = 0
        var width: Int = 0
        var title by mutableStateOf("")
        /**
         *  tracker variable for the source of the title
         */
        var trackerTitleSource = 1
        var titleError by mutableStateOf(false)
        var titleRequiredError by mutableStateOf(false)
        var locationRequiredError by mutableStateOf(false)
        var aiTitleLoading by mutableStateOf(false)
        var aiTitleRecommendations by mutableStateOf(listOf<String>())
        /**
         * This is a plain Boolean, not snapshot state, like trackerTitleSource and
         * trackerDescriptionSource.
         */
        var trackerAITitleResolved: Boolean = true
        var description by mutableStateOf("")
        var trackerDescriptionSource: Int = 1
        var descriptionError by mutableStateOf(false)
        var aiDescriptionLoading by mutableStateOf(false)
        var category by mutableStateOf("")
        var subCategory by mutableStateOf("")
        var categoryLabel by mutableStateOf("")
        var subCategoryLabel by mutableStateOf("")
        var location: LocationData? by mutableStateOf(null)
        var locationError by mutableStateOf(false)
        var exifLocation by mutableStateOf("")
        var privacy by mutableStateOf(PhotoPrivacy.PUBLIC)
        var privacyBeforeAigc: PhotoPrivacy? by mutableStateOf(null)
        var downloadable by mutableStateOf(PhotoDownloadable.RESTRICT)
        var aiTraining by mutableStateOf(true)
        var privateSetByAdmin by mutableStateOf(false)
        var isQuestWinner by mutableStateOf(false)
        var taggedAigc by mutableStateOf(false)
        var userDeclaredAigc by mutableStateOf(false)
        /**
         * A plain field that starts as null, separate from the observable privacy.
         */
        var initialPrivacy: PhotoPrivacy? = null
        var camera by mutableStateOf("")
        var cameraError by mutableStateOf(false)
        var lens by mutableStateOf("")
        var lensError by mutableStateOf(false)
        var focalLength by mutableStateOf("")
        var focalLengthError by mutableStateOf(false)
        var shutterSpeed by mutableStateOf("")
        var shutterSpeedError by mutableStateOf(false)
        var aperture by mutableStateOf("")
        var apertureError by mutableStateOf(false)
        var iso by mutableStateOf("")
        var isoError by mutableStateOf(false)
        var hideExif by mutableStateOf(false)
        var dateTime by mutableStateOf("")
        var offsetTime by mutableStateOf("")
        var published by mutableStateOf(false)
        var initialDataLoaded by mutableStateOf(false)
        var keywords by mutableStateOf(listOf<String>())
        var noKeywords by mutableStateOf(false)
        var keywordsError by mutableStateOf(false)

        /**
         * All ten flags are recomputed on every call. Any field missing from the list is cleared,
         * so an empty list clears all of them, and duplicate entries fold into the set.
         * titleRequiredError and locationRequiredError are never touched here. For example,
         * failures for the title and ISO fields set titleError and isoError true and the other
         * eight false.
         */
        fun updateErrorStates(fieldErrors: List<PublishPhotoFieldFailure>) {
            val fields = fieldErrors.map { it.field }.toSet()
            titleError = fields.contains(PhotoField.TITLE.apiFieldName)
            descriptionError = fields.contains(PhotoField.DESCRIPTION.apiFieldName)
            locationError = fields.contains(PhotoField.LOCATION_TEXT.apiFieldName)
            cameraError = fields.contains(PhotoField.CAMERA.apiFieldName)
            lensError = fields.contains(PhotoField.LENS.apiFieldName)
            focalLengthError = fields.contains(PhotoField.FOCAL_LENGTH.apiFieldName)
            shutterSpeedError = fields.contains(PhotoField.SHUTTER_SPEED.apiFieldName)
            apertureError = fields.contains(PhotoField.APERTURE.apiFieldName)
            isoError = fields.contains(PhotoField.ISO.apiFieldName)
            keywordsError = fields.contains(PhotoField.MANUAL_KEYWORDS.apiFieldName)
        }

        /**
         * For MANUAL_KEYWORDS the text is ignored and the current keywords list is counted
         * instead: 100 keywords gives false and 101 gives true. Every other field uses the length
         * check in PhotoField.
         */
        fun isFieldExceeded(field: PhotoField, text: String): Boolean {
            return when (field) {
                PhotoField.MANUAL_KEYWORDS -> keywords.size > 100
                else -> field.isExceedMaxLength(text)
            }
        }

        /**
         * Only the flag for the given field is written, and the same result is returned to the
         * caller. A false result clears that flag even if updateErrorStates had set it from a
         * server failure.
         */
        fun validateFieldLength(field: PhotoField, text: String): Boolean {
            val fieldExceeded = isFieldExceeded(field, text)

            when (field) {
                PhotoField.TITLE -> titleError = fieldExceeded
                PhotoField.DESCRIPTION -> descriptionError = fieldExceeded
                PhotoField.LOCATION_TEXT -> locationError = fieldExceeded
                PhotoField.CAMERA -> cameraError = fieldExceeded
                PhotoField.LENS -> lensError = fieldExceeded
                PhotoField.FOCAL_LENGTH -> focalLengthError = fieldExceeded
                PhotoField.SHUTTER_SPEED -> shutterSpeedError = fieldExceeded
                PhotoField.APERTURE -> apertureError = fieldExceeded
                PhotoField.ISO -> isoError = fieldExceeded
                PhotoField.MANUAL_KEYWORDS -> keywordsError = fieldExceeded
            }

            return fieldExceeded
        }
    }
}
