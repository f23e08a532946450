/*
 * Re-encodes the image at a content URI as a JPEG file in the app cache directory, returning null
 * if reading, decoding or writing fails.
 */
package com.app.mobile.common.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.app.mobile.App
import java.io.File
import java.io.FileOutputStream

object UserPhotoUploadFile {
    fun prepareJpegFile(sourceUri: Uri): File? {
        val source = try {
            App.instance.contentResolver.openInputStream(sourceUri)?.use(BitmapFactory::decodeStream)
        } catch (_: Exception) {
            null
        } ?: return null

        // Names each output by the current time in milliseconds.
        val output = File(App.instance.cacheDir, "user_photo_upload_${System.currentTimeMillis()}.jpg")
        val success = try {
            FileOutputStream(output).use { stream ->
                source.compress(Bitmap.CompressFormat.JPEG, 90, stream).also { compressed ->
                    if (!compressed) {
                        // A failed compress removes the partial file before null is returned.
                        output.delete()
                    }
                }
            }
        } catch (_: Exception) {
            return null
        }
        if (!success) {
            return null
        }
        if (!source.isRecycled) {
            source.recycle()
        }
        return output
    }
}
