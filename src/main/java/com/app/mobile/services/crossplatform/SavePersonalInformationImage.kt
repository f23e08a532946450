/*
 * Saves PNG bytes into the photo album and reports a status string to the handler. The bytes are
 * first written to a cache file, then handed to PhotoAlbumWriter, and the file is removed
 * afterwards.
 */
package com.app.mobile.services.crossplatform

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import com.app.mobile.App
import com.app.mobile.services.downloader.MediaSaveType
import com.app.mobile.services.downloader.PhotoAlbumWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class SavePersonalInformationImage(
    private val data: Map<String, Any>,
    private val activity: ComponentActivity,
    private val handler: PXCallApp.Handler,
    private val bytes: ByteArray
) {
    suspend fun execute() {
        val writer = PhotoAlbumWriter(App.instance)
        val perm = writer.checkPermission()
        // A non-null result means saving is not allowed yet; permission is requested and
        // "permissionDenied" returned at once, without waiting for the user's answer.
        if (perm != null) {
            withContext(Dispatchers.Main) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 5091
                )
                handler.success(mapOf("status" to "permissionDenied"))
            }
            return
        }

        val rawName = (data["fileName"] as? String).orEmpty()
        // File.name keeps only the last path segment, so "a/../b.png" becomes "b.png"; an empty
        // name falls back to the default.
        val safeName = File(rawName).name.ifEmpty { "500px-personal-information.png" }
        val tempFile = File(App.instance.cacheDir, safeName)
        val status = try {
            tempFile.writeBytes(bytes)
            writer.write(tempFile, MediaSaveType.IMAGE_PNG, "500px")
            "saved"
        } catch (_: Throwable) {
            "failed"
        } finally {
            // The cache copy is deleted whether or not saving succeeded.
            tempFile.delete()
        }
        withContext(Dispatchers.Main) {
            handler.success(mapOf("status" to status))
        }
    }
}
