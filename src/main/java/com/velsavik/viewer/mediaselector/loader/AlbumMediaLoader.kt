/*
 * Loads the individual files of one album, newest first, including name, mime type, size and
 * duration. It reuses AlbumLoader.getSelection, and for any album other than "all" it narrows the
 * query to that album's bucket.
 */
package com.velsavik.viewer.mediaselector.loader

import android.content.Context
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.velsavik.sdk.models.mediaselector.Album
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType

class AlbumMediaLoader private constructor(
    context: Context,
    selection: String?,
    selectionArgs: Array<String>?
) : CursorLoader(
    context,
    Media.externalContentUri,
    PROJECTION,
    selection,
    selectionArgs,
    ORDER_BY
) {

    companion object {
        private val PROJECTION = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION
        )
        private const val ORDER_BY = MediaStore.MediaColumns.DATE_ADDED + " DESC"

        fun newInstance(context: Context, album: Album, mediaType: MediaType): CursorLoader {
            val selectionInfo = AlbumLoader.getSelection(mediaType)
            var selection = selectionInfo.selectionStr
            val selectionArgs = selectionInfo.selectionArgs.toMutableList()
            // The bucket placeholder is appended at the end of the clause, and its argument is
            // appended last, which keeps placeholders and arguments in the same order.
            if (!album.isAll()) {
                selectionArgs.add(album.id)
                selection = "$selection AND " + AlbumLoader.COLUMN_BUCKET_ID + "=?"
            }
            return AlbumMediaLoader(context, selection, selectionArgs.toTypedArray())
        }
    }

}
