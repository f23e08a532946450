/*
 * Describes one field-level publish error and turns it into a localized message that names the
 * field.
 */
package com.app.mobile.services.models

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.PhotoField

data class PublishPhotoFieldFailure(
    val field: String = "",
    val reason: String = ""
) {
    fun getErrorToast(): String {
        val fieldConstant = PhotoField.fromApiFieldName(field)
        // An API field name with no matching PhotoField is shown as the raw field string.
        val fieldDisplayName = fieldConstant?.displayName ?: field

        // Any reason other than REQUIRED or TOO_LONG, including INVALID, maps to the invalid-field
        // message.
        val messageResId = when (reason) {
            "REQUIRED" -> R.string.photoedit_publisherror_field_required
            "TOO_LONG" -> R.string.photoedit_publisherror_field_toolong
            "INVALID" -> R.string.photoedit_publisherror_field_invalid
            else -> R.string.photoedit_publisherror_field_invalid
        }

        return App.getInstance().getLanguageString(messageResId, fieldDisplayName)
    }
}
