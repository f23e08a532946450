/*
 * Trims a photo field's text and returns null when the input is null or
 * PhotoField.isExceedMaxLength reports the trimmed text as too long.
 */
package com.app.mobile.services.utils

import com.app.mobile.pages.resources.upload.PhotoField

object ExifTextClamp {
    fun clamp(field: PhotoField, value: String?): String? {
        val trimmed = value?.trim()
        if (trimmed == null) {
            return null
        }

        if (field.isExceedMaxLength(trimmed)) {
            return null
        }

        return trimmed
    }
}
