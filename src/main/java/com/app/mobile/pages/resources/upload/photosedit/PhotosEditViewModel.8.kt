package com.app.mobile.pages.resources.upload.photosedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.PhotoGroupData

class PhotosEditViewModel(
    private val uploadType: com.app.mobile.common.upload.UploadType,
    private val photoGroupTempId: String,
    private val editMode: Boolean = false,
    private val editGroupId: String? = null,
    private val source: String? = null,
    private val minCount: Int = 2
) : ViewModel() {


    data class AITitleResult(val photoId: String, val titles: List<String>)
    data class AIDescriptionResult(val photoId: String, val description: String)

    data class ValidationError(
        val photoIndex: Int,
        val fieldName: String
    )

    companion object {
        /**
         * The defaults match the constructor's, so callers that omit arguments get the same view
         * model as a direct construction.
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

    data class MonthlyLimitInfo(
        val total: Int,
        val allowed: Int,
        val exceeded: Int
    )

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
         * Returns the keys of fields that differ from this snapshot, or an empty set when nothing
         * changed. Title and description are compared trimmed, so edits that only add surrounding
         * whitespace are not reported.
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
                // Category and subcategory share one "category" key, so a change to either is
                // reported once.
                if (photo.category != category || photo.subCategory != subCategory) add("category")
            }
        }

        companion object {
            /**
             * Builds the baseline with the same trimming and flattening that changedFields uses,
             * so an unedited photo yields an empty set.
             */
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
             * Flattens the location into one pipe-joined string, so a change to any part shows up
             * as a single "location" difference. No location gives an empty string.
             */
            private fun locationValue(photo: MediaData.Photo): String {
                return photo.location?.let { location ->
                    "${location.country}|${location.state}|${location.city}|${location.locationText}|${location.latitude}|${location.longitude}"
                }.orEmpty()
            }

            /**
             * The seven EXIF fields are joined in a fixed order, so a change to any one of them
             * reports "exif".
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
