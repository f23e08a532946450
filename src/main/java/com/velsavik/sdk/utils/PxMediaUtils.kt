/*
 * Publishes a local file into shared storage and can also hash a file. Each public insert method
 * builds ContentValues from the file name, inserts a MediaStore row, streams the file into that
 * row through copyFileFromUri, and calls deleteSrcFile only after a successful copy. On API levels
 * above Q the row also gets a relative path (Pictures, DCIM or Download) and stays pending until
 * the copy ends. calculateMd5ToBase64 hashes a whole file with MD5 and returns the digest as
 * unwrapped Base64, or null.
 */
package com.velsavik.sdk.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import org.apache.commons.io.FileUtils

/**
 * Copies a local file into shared storage through MediaStore, then deletes the local file once
 * it is copied.
 */
object PxMediaUtils {

    /**
     * Default for insertFileToDownload, so a call without mimeType labels the entry as PDF
     * whatever the file holds.
     */
    const val MIME_TYPE_PDF = "application/pdf"

    /**
     * 插入图片到相册去
     */
    fun insertImageIntoGallery(context: Context, imagePath: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, File(imagePath).name)
        }

        var uri: Uri? = null
        var copied = false
        // Strictly greater than Q, so API 29 itself takes the else branch; only above it are
        // RELATIVE_PATH and the pending flag written.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
            )
            // IS_PENDING = 1 keeps the new row hidden from other apps until the finally block
            // clears it.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            // insert can return null; copyFileFromUri then reports no copy, and the update in
            // finally is skipped.
            uri = context.contentResolver.insert(
                MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                ), values
            )
            // Copy errors are only logged. The caller gets no result either way; the source stays
            // unless it was copied.
            try {
                copied = copyFileFromUri(context, imagePath, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs whether or not the copy succeeded, so the inserted row is made non-pending
                // in both cases; the same values are reused, so title and relative path are
                // written again.
                values.put(MediaStore.Audio.Media.IS_PENDING, 0)
                uri?.let { context.contentResolver.update(uri, values, null, null) }
            }
        } else {
            uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            try {
                copied = copyFileFromUri(context, imagePath, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The source is deleted only on a true result; if the row was created but the copy failed,
        // both the local file and the row remain.
        if (copied) deleteSrcFile(imagePath)
    }


    /**
     * Same flow as insertImageIntoGallery, but the row goes into the video collection and, above
     * Q, under DCIM.
     */
    fun insertVideoIntoGallery(context: Context, videoPath: String) {
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.TITLE, File(videoPath).name)
        }

        var uri: Uri? = null
        var copied = false

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM
            )
            values.put(MediaStore.Video.Media.IS_PENDING, 1)
            uri = context.contentResolver.insert(
                MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                ), values
            )
            try {
                copied = copyFileFromUri(context, videoPath, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                values.put(MediaStore.Audio.Media.IS_PENDING, 0)
                uri?.let { context.contentResolver.update(uri, values, null, null) }
            }
        } else {
            uri = context.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            )
            try {
                copied = copyFileFromUri(context, videoPath, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (copied) deleteSrcFile(videoPath)
    }


    /**
     * Same flow for any file type; display name and MIME type are also set, so the Downloads entry
     * is named after the source file.
     */
    fun insertFileToDownload(context: Context, filePath: String, mimeType: String = MIME_TYPE_PDF) {
        val values = ContentValues().apply {
            put(MediaStore.Files.FileColumns.TITLE, File(filePath).name)
            put(MediaStore.Files.FileColumns.DISPLAY_NAME, File(filePath).name)
            put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
        }

        var uri: Uri? = null
        var copied = false

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS
            )
            values.put(MediaStore.Files.FileColumns.IS_PENDING, 1)

            uri = context.contentResolver.insert(
                MediaStore.Downloads.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                ), values
            )
            try {
                copied = copyFileFromUri(context, filePath, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                values.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
                uri?.let { context.contentResolver.update(it, values, null, null) }
            }
        } else {
            uri = context.contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                values
            )
            try {
                copied = copyFileFromUri(context, filePath, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (copied) deleteSrcFile(filePath)
    }

    /**
     * Copies nothing and returns false when insert returned null or no output stream opens. A
     * missing source file throws, which every caller catches. Both streams are closed by use.
     */
    private fun copyFileFromUri(context: Context, imagePath: String, uri: Uri?): Boolean {
        val uri = uri ?: return false

        val outputStream = context.contentResolver.openOutputStream(uri)

        // The elvis fallback fires only for a null stream: the block's value is copyTo's byte
        // count, a non-null Long, even for an empty file (0).
        outputStream?.use {
            FileInputStream(File(imagePath)).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        } ?: return false
        return true
    }

    /**
     * 删除源文件
     */
    private fun deleteSrcFile(filePath: String) {
        // A missing file is skipped, and the Boolean from delete is ignored, so a failed delete
        // goes unnoticed.
        if (File(filePath).exists()) {
            File(filePath).delete()
        }
    }


    /**
     * 计算md5
     */
    private fun calculateMD5(path: String): ByteArray? {
        val file = File(path)
        return if (file.exists()) {
            try {
                // Reads the whole file into memory before hashing, so memory use grows with file
                // size; any read or digest exception gives null, as does a missing file.
                return MessageDigest.getInstance("MD5")
                    .digest(FileUtils.readFileToByteArray(file))
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }


    /**
     * Base64 编码
     */
    private fun calculateBase64(input: ByteArray?): String? {
        return try {
            // NO_WRAP keeps the result on one line; a 16-byte MD5 digest encodes to 24 characters.
            // Any exception here yields null.
            Base64.encodeToString(input, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }

    }


    fun calculateMd5ToBase64(path: String): String? {
        // let, not ?.let, passes a null digest straight on, so a missing file is not
        // short-circuited here; any exception from encoding it becomes null.
        return calculateMD5(path).let {
            calculateBase64(it)
        }

    }
}
