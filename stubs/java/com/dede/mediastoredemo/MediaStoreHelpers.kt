// Stand-in for the com.dede MediaStore sample helpers (not published): make a MediaStore entry for
// a camera capture and publish it afterwards, and save a stream or bitmap into the photo album,
// all through Android's MediaStore.
package com.dede.mediastoredemo

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** Receives the file behind a capture entry on systems that still write photos to a path. */
class OutputFileTaker(var file: File? = null)

private fun mimeTypeOf(fileName: String): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
        ?: "image/jpeg"

/**
 * Inserts an image entry named [fileName] under Pictures/[relativePath]. From Android 10 it stays
 * pending until [finishTakePhoto]; before that the entry points at a file, handed to [outputFileTaker].
 */
private fun insertImage(
    resolver: ContentResolver,
    fileName: String,
    relativePath: String?,
    outputFileTaker: OutputFileTaker?,
): Uri? {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, mimeTypeOf(fileName))
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val path = if (relativePath.isNullOrEmpty()) Environment.DIRECTORY_PICTURES
        else "${Environment.DIRECTORY_PICTURES}/$relativePath"
        values.put(MediaStore.Images.Media.RELATIVE_PATH, path)
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
    } else {
        @Suppress("DEPRECATION")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val folder = if (relativePath.isNullOrEmpty()) pictures else File(pictures, relativePath)
        if (!folder.exists() && !folder.mkdirs()) return null
        val file = File(folder, fileName)
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        outputFileTaker?.file = file
    }
    return try {
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    } catch (e: Exception) {
        null
    }
}

/** The entry a camera app writes a new photo into, or null when none could be made. */
fun getTakePhotoMediaUri(
    resolver: ContentResolver,
    fileName: String,
    relativePath: String?,
    outputFileTaker: OutputFileTaker? = null,
): Uri? = insertImage(resolver, fileName, relativePath, outputFileTaker)

/** Publishes a captured photo: clears the pending flag, or has the media scanner read the file. */
fun finishTakePhoto(takePhotoMediaUri: Uri, context: Context, resolver: ContentResolver, tempPhotoFile: File?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }
        resolver.update(takePhotoMediaUri, values, null, null)
    } else if (tempPhotoFile != null && tempPhotoFile.exists()) {
        MediaScannerConnection.scanFile(context, arrayOf(tempPhotoFile.absolutePath), null, null)
    }
}

private fun saveToAlbum(context: Context, fileName: String, relativePath: String?, write: (OutputStream) -> Boolean): Uri? {
    val resolver = context.contentResolver
    val uri = insertImage(resolver, fileName, relativePath, null) ?: return null
    val written = try {
        resolver.openOutputStream(uri)?.use(write) ?: false
    } catch (e: Exception) {
        false
    }
    if (!written) {
        resolver.delete(uri, null, null)
        return null
    }
    finishTakePhoto(uri, context, resolver, null)
    return uri
}

/** Copies this stream into a new album image; the image's uri, or null when it failed. */
fun InputStream.saveToAlbum(context: Context, fileName: String, relativePath: String? = null): Uri? =
    saveToAlbum(context, fileName, relativePath) { output ->
        copyTo(output)
        true
    }

/** Writes this bitmap into a new album image in the format its name gives. */
fun Bitmap.saveToAlbum(context: Context, fileName: String, relativePath: String? = null, quality: Int = 75): Uri? {
    val format = when (fileName.substringAfterLast('.', "").lowercase()) {
        "png" -> Bitmap.CompressFormat.PNG
        "webp" -> @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }
    return saveToAlbum(context, fileName, relativePath) { output -> compress(format, quality, output) }
}
