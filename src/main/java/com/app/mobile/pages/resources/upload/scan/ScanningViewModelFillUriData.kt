/*
 * Fills name, size and, for non-file URIs, width and height on each media. File URIs are read from
 * the file system, and other URIs are read from the first row the app's content resolver returns.
 */
package com.app.mobile.pages.resources.upload.scan

import android.provider.MediaStore
import android.provider.OpenableColumns
import com.app.mobile.App
import java.io.File

internal suspend fun ScanningViewModel.fillUriData(uriScanningMediaList: List<ScanningMedia.UriScanningMedia>) {
    uriScanningMediaList.forEach { media ->
        val uri = media.uri
        val scheme = uri.scheme
        if (scheme == "file") {
            // A null path leaves the media unchanged, and file URIs never get width or height.
            uri.path?.let { path ->
                val file = File(path)
                media.name = file.name
                media.size = file.length()
            }
            return@forEach
        }
        try {
            val cursor = App.instance.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT),
                null,
                null,
            )
            // A null cursor or an empty first row leaves the media unchanged.
            cursor?.use { c ->
                if (c.moveToFirst()) {
                    val name = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) ?: ""
                    // Columns are read in order, so a missing width or height column throws after
                    // name and size are stored, and the empty catch keeps those two values.
                    val size = c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE))
                    media.name = name
                    media.size = size
                    media.width = c.getInt(c.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                    media.height = c.getInt(c.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                }
            }
        } catch (e: Exception) { }
    }
}
