/*
 * Represents one media-store file row as id, MIME type, content Uri and duration, plus a mutable
 * selection flag. valueOf reads a cursor row and derives the Uri through getUri. getUri picks the
 * image, video or generic files collection by MIME type and appends the id.
 */
package com.velsavik.sdk.models.mediaselector

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.velsavik.sdk.utils.MimeUtils

data class Media(
        val id: Long = 0,
        val mimeType: String? = null,
        val uri: Uri? = null,
        val duration: Long = 0,
        var selected: Boolean = false
) {
    companion object {
        val externalContentUri = MediaStore.Files.getContentUri("external")

        const val DURATION = "duration"

        fun valueOf(cursor: Cursor): Media {
            val mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
            // The cursor must include a duration column even for image rows.
            val duration = cursor.getLong(cursor.getColumnIndex(DURATION))
            return Media(id, mimeType, getUri(mimeType, id), duration, false)
        }

        fun getUri(mimeType: String, id: Long): Uri {
            // For example, an image with id 42 yields the external images collection with /42
            // appended; other types fall back to the generic files collection.
            val baseUri =  if (MimeUtils.isImage(mimeType)) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if (MimeUtils.isVideo(mimeType)) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                externalContentUri
            }
            return ContentUris.withAppendedId(baseUri, id)
        }

    }
}
