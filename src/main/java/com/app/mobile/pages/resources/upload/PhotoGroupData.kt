/*
 * Holds the editable state of one photo group during upload: title, description, categories, cover
 * photo and photos. Most fields are Compose state, so the UI recomposes when they change. Error
 * flags are set in two ways: updateErrorStates uses server field failures, and validateFieldLength
 * uses local length checks. The tracker fields are plain properties and trigger no recomposition.
 */
package com.app.mobile.pages.resources.upload

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.mobile.services.models.PublishPhotoFieldFailure

data class PhotoGroupData(
  val photoGroupTempId: String
) {
  var title by mutableStateOf("")
  var trackerTitleSource = 1
  var titleError by mutableStateOf(false)
  var aiTitleLoading by mutableStateOf(false)
  var aiTitleRecommendations by mutableStateOf<List<String>>(emptyList())
  var trackerAITitleResolved = true

  var description by mutableStateOf("")
  var trackerDescriptionSource = 1
  var descriptionError by mutableStateOf(false)
  var aiDescriptionLoading by mutableStateOf(false)
  var isGeoEnrichEnabled = false

  var category by mutableStateOf("")
  var subCategory by mutableStateOf("")
  var categoryLabel by mutableStateOf("")
  var subCategoryLabel by mutableStateOf("")

  var coverPhotoId by mutableStateOf("")
  var photos: SnapshotStateList<UploadedItem> = mutableStateListOf()

  var trackerInitialTitle = ""
  var trackerInitialDescription = ""
  var trackerInitialCoverPhotoId = ""
  var trackerInitialPhotoIds = ""

  fun updateErrorStates(fieldErrors: List<PublishPhotoFieldFailure>) {
    // Each call resets both flags, so a field missing from the list is cleared, and an empty list
    // clears both.
    val failedFields = fieldErrors.map { it.field }.toSet()
    titleError = failedFields.contains(PhotoGroupField.TITLE.apiFieldName)
    descriptionError = failedFields.contains(PhotoGroupField.DESCRIPTION.apiFieldName)
  }

  fun validateFieldLength(field: PhotoGroupField, text: String): Boolean {
    val isOverLimit = field.isExceedMaxLength(text)
    when (field) {
      PhotoGroupField.TITLE -> {
        this.titleError = isOverLimit
      }

      PhotoGroupField.DESCRIPTION -> {
        this.descriptionError = isOverLimit
      }
    }
    // Returns true when over the limit. Only the given field's flag changes.
    return isOverLimit
  }
}
