/*
 * Same field model as PhotoField, narrowed to a photo group's title and description, with the same
 * limits and lookups.
 */
package com.app.mobile.pages.resources.upload

import androidx.annotation.StringRes
import com.app.mobile.App
import com.app.mobile.R

enum class PhotoGroupField(
  val apiFieldName: String,
  val maxLength: Int,
  @field:StringRes val displayNameResId: Int,
  val displayOrder: Int
) {
  TITLE("title", 100, R.string.photoedit_grid_titleedit, 1),
  DESCRIPTION("description", 500, R.string.photoedit_grid_descriptionedit, 2);

  val displayName: String
    get() = App.instance.getLanguageString(displayNameResId)

  fun isExceedMaxLength(text: String): Boolean {
    // A 101-character title whose last character is a space trims to 100 and passes.
    return text.trim().length > maxLength
  }

  companion object {
    fun fromApiFieldName(fieldName: String): PhotoGroupField? {
      return PhotoGroupField.entries.find { it.apiFieldName == fieldName }
    }
  }
}
