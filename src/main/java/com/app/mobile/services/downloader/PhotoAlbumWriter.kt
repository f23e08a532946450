/*
 * Copies a local file into the shared media collection and returns the new content URI as a
 * string. write checks the file's real type with MediaSaveType.detect, then sends images to
 * saveToAlbum and videos to writeVideo, which inserts a MediaStore row and streams the bytes into
 * it. Failures surface as MediaSaveException carrying a MediaSaveError.
 */
package com.app.mobile.services.downloader

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import com.dede.mediastoredemo.saveToAlbum
import java.io.File

class PhotoAlbumWriter(private val context: Context) {

    /**
     * Returns null when saving may proceed: always on Android Q and later, and otherwise only if
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    fun checkPermission(): MediaSaveError? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null
        }

        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED

        return if (granted) {
            null
        } else {
            MediaSaveError.PermissionDenied(true)
        }
    }

    fun write(
        file: File,
        type: MediaSaveType,
        albumSubDir: String?,
        fileExtension: String? = null,
    ): String {
        // Falls back to the caller's type when the header is not recognised, so the check below
        // can only fail when detection succeeds. For example, a PNG passed as VIDEO_MP4 detects as
        // IMAGE_PNG, isVideo differs, and InvalidSource is thrown.
        val actualType = MediaSaveType.detect(file) ?: type

        if (actualType.isVideo != type.isVideo) {
            throw MediaSaveException(MediaSaveError.InvalidSource)
        }

        return if (actualType.isVideo) {
            writeVideo(
                file = file,
                type = actualType,
                fileExtension = fileExtension ?: actualType.fileExtension,
                albumSubDir = albumSubDir,
            )
        } else {
            // A caller-supplied extension overrides the detected one; the name is the current time
            // in milliseconds plus that extension.
            val fileName = "${System.currentTimeMillis()}.${fileExtension ?: actualType.fileExtension}"

            val savedUri = file.inputStream().use { input ->
                input.saveToAlbum(context, fileName, albumSubDir)
            } ?: throw MediaSaveException(MediaSaveError.WriteFailed(null))

            savedUri.toString()
        }
    }

    private fun writeVideo(
        file: File,
        type: MediaSaveType,
        fileExtension: String,
        albumSubDir: String?,
    ): String {
        val resolver = context.contentResolver
        val fileName = "${System.currentTimeMillis()}.$fileExtension"
        // The system MIME map is tried first, so a caller-supplied extension can set the row's
        // MIME type. An unknown extension or a non-video result falls back to the type's own MIME
        // type.
        val webMimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileExtension)
            ?.takeIf { it.startsWith("video/") }
            ?: type.mimeType
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Video.Media.MIME_TYPE, webMimeType)
        }

        // On Q and later the row is placed by relative path under Movies (album "PhotoStream" by
        // default) and marked pending while the copy runs. Earlier versions need the directory
        // created and an absolute path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.apply {
                put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_MOVIES}/${albumSubDir ?: "PhotoStream"}",
                )
                put(MediaStore.Video.Media.IS_PENDING, 1)
            }
        } else {
            val directory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                albumSubDir ?: "PhotoStream",
            )
            if (!directory.exists() && !directory.mkdirs()) {
                throw MediaSaveException(MediaSaveError.WriteFailed(null))
            }

            values.put(MediaStore.Video.Media.DATA, File(directory, fileName).absolutePath)
        }

        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw MediaSaveException(MediaSaveError.WriteFailed(null))

        // Any failure after the insert, including a null output stream, deletes the row and
        // rethrows as WriteFailed wrapping the cause.
        return try {
            resolver.openOutputStream(uri)?.use { output ->
                file.inputStream().use { input -> input.copyTo(output) }
            } ?: throw MediaSaveException(MediaSaveError.WriteFailed(null))

            // Clearing the pending flag makes the finished video visible to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.update(
                    uri,
                    ContentValues().apply { put(MediaStore.Video.Media.IS_PENDING, 0) },
                    null,
                    null,
                )
            }

            uri.toString()
        } catch (error: Exception) {
            resolver.delete(uri, null, null)
            throw MediaSaveException(MediaSaveError.WriteFailed(error))
        }
    }
}
