/*
 * Builds the album list for the media picker from MediaStore files that match a type selection.
 * Below Android Q, the query groups rows by bucket and counts them in SQL, so each returned row is
 * already one album. On Q and later, the query returns every matching file, and loadInBackground
 * counts buckets itself in two passes over the cursor. Either way, the result is a MergeCursor
 * with COLUMNS as its schema: first a synthetic "all" row with id -1, the first queried item's
 * thumbnail and the total count, then one row per bucket. getSelection builds the WHERE clause and
 * its arguments, and AlbumMediaLoader uses it too.
 */
package com.velsavik.viewer.mediaselector.loader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.models.mediaselector.Selection
import com.velsavik.sdk.utils.MimeUtils
import java.util.HashMap
import java.util.HashSet

/**
 * The constructor is private, so instances come from newInstance, which adds the GROUP BY suffix
 * below Q. The projection is also chosen per API level, so it always matches how loadInBackground
 * reads the cursor.
 */
class AlbumLoader private constructor(
    context: Context,
    selection: String?,
    selectionArgs: Array<String>?
) : CursorLoader(
    context,
    Media.externalContentUri,
    if (beforeAndroid29()) PROJECTION else PROJECTION_29,
    selection,
    selectionArgs,
    BUCKET_ORDER_BY
) {

    /**
     * Runs the MediaStore query through CursorLoader, then reshapes the rows into album rows. The
     * queried cursor stays open until the returned cursor is closed.
     */
    override fun loadInBackground(): Cursor {
        val media = super.loadInBackground()
        val allAlbum = MatrixCursor(COLUMNS)
        val albums = MatrixCursor(COLUMNS)
        // This stays null when the query is empty, so the "all" row then carries a null uri and a
        // count of 0.
        var thumbnail: Uri? = null
        if (media != null && media.moveToFirst()) {
            val mimeType = media.getString(media.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
            thumbnail = Media.getUri(mimeType, media.getLong(media.getColumnIndex(MediaStore.MediaColumns._ID)))
        }
        var totalCount: Long = 0
        if (media != null && media.moveToFirst()) {
            // Below Q, each queried row is already one bucket, and its aggregate count column
            // holds the number of files in it.
            if (beforeAndroid29()) {
                do {
                    val count = media.getLong(media.getColumnIndex(COLUMN_COUNT))
                    albums.addRow(getColumnValues(media, count))
                    totalCount += count
                } while (media.moveToNext())
            } else {
                //如果小于android Q，按文件夹聚合分组，大于android Q不聚合，返回所有图片
                val countMap = HashMap<Long, Long>()
                do {
                    val bucketId = media.getLong(media.getColumnIndex(COLUMN_BUCKET_ID))
                    val count = countMap[bucketId]
                    countMap[bucketId] = (count ?: 0L) + 1
                } while (media.moveToNext())
                // The second pass emits a bucket the first time its id appears. Because of the
                // DATE_ADDED DESC order, the bucket row takes its id and uri from its newest file,
                // and buckets come out ordered by their newest file.
                val counted = HashSet<Long>()
                if (media.moveToFirst()) {
                    var count: Long?
                    do {
                        val bucketId = media.getLong(media.getColumnIndex(COLUMN_BUCKET_ID))
                        if (!counted.contains(bucketId)) {
                            count = countMap[bucketId] ?: 0
                            albums.addRow(getColumnValues(media, count))
                            counted.add(bucketId)
                            totalCount += count
                        }
                    } while (media.moveToNext())
                }
            }
        }
        // MatrixCursor rows are strings here. The id and bucket id "-1" mark this row as the
        // synthetic "all" album, and its count is the sum of all bucket counts.
        allAlbum.addRow(arrayOf("-1", "-1", "全部", thumbnail?.toString(), totalCount.toString()))
        // The "all" row always comes before the bucket rows. The queried cursor, which carries
        // the loader's change observer, is closed together with the returned cursor.
        return object : MergeCursor(arrayOf(allAlbum, albums)) {
            override fun close() {
                super.close()
                media?.close()
            }
        }
    }

    /**
     * Builds one row in COLUMNS order from the cursor's current position, using the count passed
     * in. A null bucket name becomes an empty string, and the uri is derived from the mime type
     * and id.
     */
    private fun getColumnValues(media: Cursor, count: Long): Array<String?> {
        val id = media.getLong(media.getColumnIndex(MediaStore.MediaColumns._ID))
        val bucketId = media.getLong(media.getColumnIndex(COLUMN_BUCKET_ID))
        var bucketDisplayName = media.getString(media.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME))
        if (bucketDisplayName == null) {
            bucketDisplayName = ""
        }
        val mimeType = media.getString(media.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
        val uri = Media.getUri(mimeType, id)
        return arrayOf(id.toString(), bucketId.toString(), bucketDisplayName, uri.toString(), count.toString())
    }

    companion object {
        /**
         * These column names are shared with the query, except COLUMN_URI, which exists only in
         * the output rows. AlbumMediaLoader reuses COLUMN_BUCKET_ID.
         */
        const val COLUMN_COUNT = "count"
        const val COLUMN_BUCKET_ID = "bucket_id"
        const val COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name"
        const val COLUMN_URI = "uri"

        /**
         * This is the output schema. getColumnValues and the "all" row must list their values in
         * this same order.
         */
        private val COLUMNS = arrayOf(
            MediaStore.MediaColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            COLUMN_URI,
            COLUMN_COUNT
        )

        /**
         * Below Q, the projection includes COUNT(*) aliased to COLUMN_COUNT, which is read back
         * per bucket in loadInBackground.
         */
        private val PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            "COUNT(*) AS $COLUMN_COUNT"
        )

        /**
         * From Q on, there is no aggregate, so the rows are individual files and counting happens
         * in code.
         */
        private val PROJECTION_29 = arrayOf(
            MediaStore.MediaColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE
        )

        /**
         * Sorting newest first decides which file supplies each thumbnail.
         */
        private const val BUCKET_ORDER_BY = MediaStore.MediaColumns.DATE_ADDED + " DESC"

        private fun beforeAndroid29(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        }

        fun newInstance(context: Context, mediaType: MediaType): CursorLoader {
            val selectionInfo = getSelection(mediaType)
            val selection: String = if (beforeAndroid29()) {
                // This relies on the provider wrapping the selection in parentheses. The result
                // reads "(selection) GROUP BY (bucket_id)", so each bucket gets its own row.
                selectionInfo.selectionStr + ") GROUP BY (" + COLUMN_BUCKET_ID
            } else {
                selectionInfo.selectionStr
            }
            // The number of arguments must equal the number of "?" placeholders that getSelection
            // wrote.
            val selectionArgs = selectionInfo.selectionArgs.toTypedArray()
            return AlbumLoader(context, selection, selectionArgs)
        }

        /**
         * Returns placeholders and arguments in matching order: media type codes first, then mime
         * types. For IMAGE, the clause reads "(media_type =?) AND (mime_type =? OR …) AND
         * _size>0", with args [image type code, each image mime type].
         */
        fun getSelection(mediaType: MediaType): Selection {
            val mediaList = mutableListOf<String>()

            //媒体的mediaType 和mimeType
            when (mediaType) {
                MediaType.IMAGE -> {
                    //添加 照片的mediaType
                    mediaList.add("" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                }
                MediaType.VIDEO -> {
                    //添加 视频类型的mediatype
                    mediaList.add("" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                }
                MediaType.ALL -> {
                    mediaList.add("" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                    mediaList.add("" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                }
                else -> {
                }
            }
            val mediaListSelection = StringBuilder()
            mediaListSelection.append("(")
            // " OR " goes between entries, never after the last one, so two entries give
            // "(media_type =? OR media_type =?)".
            for (index in mediaList.indices) {
                mediaListSelection.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                mediaListSelection.append(" =?")
                if (index != mediaList.size - 1) {
                    mediaListSelection.append(" OR ")
                }
            }
            mediaListSelection.append(")")
            //拼接图片类型的selection
            val mimeTypeList = when (mediaType) {
                MediaType.IMAGE -> MimeUtils.IMAGE
                MediaType.VIDEO -> MimeUtils.VIDEO
                MediaType.ALL -> MimeUtils.ALL_MEDIA_TYPE
            }
            val mimeTypeSelection = StringBuilder()
            mimeTypeSelection.append("(")
            for (index in mimeTypeList.indices) {
                mimeTypeSelection.append(MediaStore.MediaColumns.MIME_TYPE)
                mimeTypeSelection.append(" =?")
                if (index != mimeTypeList.size - 1) {
                    mimeTypeSelection.append(" OR ")
                }
            }
            mimeTypeSelection.append(")")
            // Mime types are appended after the media type codes, matching the left-to-right order
            // of the placeholders.
            mediaList.addAll(mimeTypeList)
            // The size check excludes zero-byte entries and needs no argument.
            var selection = "$mediaListSelection AND $mimeTypeSelection AND ${MediaStore.Files.FileColumns.SIZE}>0"
            return Selection(mediaList, selection)
        }
    }
}
