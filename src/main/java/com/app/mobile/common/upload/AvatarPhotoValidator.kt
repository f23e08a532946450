/*
 * Checks a picked avatar image against an allowed MIME set and a 20 MB size cap. validateUri reads
 * the type through MediaUtils and the size on the IO dispatcher, then hands both to
 * validateDeviceResource. That method returns null on success or a ValidationError carrying a
 * string resource. showValidationError then turns the error into a localized error toast.
 */
package com.app.mobile.common.upload

import android.net.Uri
import android.provider.OpenableColumns
import androidx.annotation.StringRes
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.photolibrary.MediaUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 头像图片共用校验逻辑
 *
 * 校验项: 格式 (jpg / jpeg / png, 忽略大小写)、大小 (20MB)
 */
object AvatarPhotoValidator {

    /**
     * Limit in bytes: 20 × 1024 × 1024 = 20,971,520.
     */
    private const val MAX_PHOTO_SIZE = 20L * 1024L * 1024L // 20MB
    /**
     * Used only as the format argument of the size message, so it must be kept in step with
     * MAX_PHOTO_SIZE by hand.
     */
    const val MAX_PHOTO_SIZE_MB = 20
    private val SUPPORTED_MIME_TYPES = setOf("image/jpeg", "image/jpg", "image/png")

    data class ValidationError(
        @StringRes val stringRes: Int,
        val formatArgs: List<Any> = emptyList(),
    )

    /**
     * 校验 App shared storage device resource (MIME type + 大小).
     * 调用方若已通过其他方式获得 mimeType 与 size, 可直接使用此方法.
     */
    fun validateDeviceResource(mimeType: String?, size: Long): ValidationError? {
        // A null MIME type fails here, so an unknown type is reported as a format error.
        if(!isSupportedMimeType(mimeType)) {
            return ValidationError(R.string.photolibrary_disallow_photo_format2)
        }
        // Strictly greater, so a file of exactly 20,971,520 bytes passes, and so does a size of 0.
        if(size > MAX_PHOTO_SIZE) {
            return ValidationError(R.string.photolibrary_disallow_photo_size, listOf(MAX_PHOTO_SIZE_MB))
        }
        return null
    }

    /**
     * 校验 App shared storage device resource, 通过 URI 获取 MIME type 和大小.
     */
    suspend fun validateUri(uri: Uri): ValidationError? {
        val mimeType = MediaUtils.getImageType(App.instance, uri)
        val size = queryFileSize(uri)
        return validateDeviceResource(mimeType, size)
    }

    /**
     * 展示校验失败对应的错误 toast
     */
    fun showValidationError(error: ValidationError) {
        // Calls without varargs when there are no format arguments, and otherwise spreads the list
        // into the formatted lookup.
        val message: String = if(error.formatArgs.isEmpty()) {
            App.instance.getLanguageString(error.stringRes)
        } else {
            App.instance.getLanguageString(error.stringRes, *error.formatArgs.toTypedArray())
        }
        App.instance.showErrorToast(message)
    }

    // MIME type 校验, 不区分大小写
    private fun isSupportedMimeType(mimeType: String?): Boolean {
        // For null, the safe call yields null, which is not in the set, so the result is false.
        return mimeType?.lowercase() in SUPPORTED_MIME_TYPES
    }

    private suspend fun queryFileSize(uri: Uri): Long = withContext(Dispatchers.IO) {
        // 优先使用 OpenableColumns.SIZE, 取不到时 fallback 到 AssetFileDescriptor.length.
        val sizeFromCursor = App.instance.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.SIZE),
            null,
            null,
            null
        )?.use { cursor ->
            val sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE)
            // A missing column or an empty cursor gives null, which sends the lookup to the
            // descriptor fallback.
            if(sizeColumn < 0 || !cursor.moveToFirst()) {
                null
            } else {
                val size = cursor.getLong(sizeColumn)
                // A negative size counts as unknown and also falls through.
                if(size >= 0) size else null
            }
        }
        if(sizeFromCursor != null) {
            sizeFromCursor
        } else {
            // If no descriptor opens or its length is negative, the size becomes 0, which passes
            // the size check.
            App.instance.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length.takeIf { length -> length >= 0 } ?: 0L } ?: 0L
        }
    }
}
