/*
 * Describes each editable photo field with its API name, a length limit, a label string resource
 * and a sort position. isExceedMaxLength checks text against the limit. fromApiFieldName maps an
 * API name back to its entry. displayName resolves the label through the app's language lookup on
 * every read.
 */
package com.app.mobile.pages.resources.upload

import androidx.annotation.StringRes
import com.app.mobile.App
import com.app.mobile.R

enum class PhotoField(
  val apiFieldName: String,
  val maxLength: Int,
  @field:StringRes val displayNameResId: Int,
  val displayOrder: Int
) {
  TITLE("title", 100, R.string.photoedit_grid_titleedit, 1),
  DESCRIPTION("description", 500, R.string.photoedit_grid_descriptionedit, 2),
  LOCATION_TEXT("locationText", 2048, R.string.photoedit_grid_location_title, 3),
  CAMERA("camera", 100, R.string.photoedit_grid_exif_option1, 4),
  LENS("lens", 100, R.string.photoedit_grid_exif_option2, 5),
  FOCAL_LENGTH("focalLength", 10, R.string.photoedit_grid_exif_option3, 6),
  SHUTTER_SPEED("shutterSpeed", 10, R.string.photoedit_grid_exif_option4, 7),
  APERTURE("aperture", 5, R.string.photoedit_grid_exif_option5, 8),
  ISO("iso", 5, R.string.photoedit_grid_exif_option6, 9),
  /**
   * With Integer.MAX_VALUE as the limit, keyword text can never exceed its length.
   */
  MANUAL_KEYWORDS("manualKeywords", Integer.MAX_VALUE, R.string.photoedit_grid_keywords_title, 10);

  val displayName: String
    get() = App.instance.getLanguageString(displayNameResId)

  fun isExceedMaxLength(text: String): Boolean {
    // Length is counted after trimming, so a TITLE of 100 letters plus two trailing spaces passes.
    return text.trim().length > maxLength
  }

  companion object {
    fun fromApiFieldName(fieldName: String): PhotoField? {
      return entries.find { it.apiFieldName == fieldName }
    }
  }
}
