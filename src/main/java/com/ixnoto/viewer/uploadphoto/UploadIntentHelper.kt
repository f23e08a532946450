/*
 * Builds intents to pick a JPEG photo from a content picker or to capture one with the camera into
 * a new MediaStore row, and resolves the photo URI when the result returns. createCameraIntent
 * inserts the empty row and records its URI under two keys in one private preferences file.
 * getUriFromIntent clears the camera key, prefers the result's URI and otherwise falls back to the
 * stored image key. An accepted JPEG is stored again under the image key and stays there until
 * clearImageOutputUri removes it. Writes use commit, so they are on disk before the next read.
 */
package com.ixnoto.viewer.uploadphoto

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.velsavik.sdk.utils.LogUtil
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.ToastUtil

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object UploadIntentHelper {

    private val SP_IMAGE_OUTPUT = UploadIntentHelper::class.java.name + "SP_IMAGE_OUTPUT"
    /**
     * The image key outlives a pick; the camera key holds only the pending camera row and is
     * removed on each getUriFromIntent call.
     */
    private val SP_IMAGE_OUTPUT_KEY = "IMAGE_OUTPUT"
    private val SP_CAMERA_OUTPUT_KEY = "CAMERA_OUTPUT"

    fun createImageChooserIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_CHOOSER)
        intent.putExtra(Intent.EXTRA_INTENT, createGalleryIntent())
        // The camera option is added only when the device reports a camera and creating its output
        // row does not throw; otherwise the chooser offers only the picker.
        if (deviceHasCamera(context)) {
            try {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(createCameraIntent(context)))
            } catch (e: IOException) {
                LogUtil.r("Exception thrown trying to create camera intent")
            }

        }
        return intent
    }

    fun createGalleryIntent(): Intent {
        // Both the MIME extra and setType limit the picker to JPEG, the only type getUriFromIntent
        // accepts.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg"))
        intent.setType("image/jpeg")
                .addCategory(Intent.CATEGORY_OPENABLE)

        return intent
    }

    @Throws(IOException::class)
    fun createCameraIntent(context: Context): Intent {
        val outputUri = getOutputImageFileUri(context)
        // Lets getUriFromIntent fall back to this row when the result has no data URI; a null
        // insert result is only logged and the old stored value stays.
        saveImageOutputUri(outputUri, context)
        // Kept apart as well: the row stays empty unless the camera writes it, so getUriFromIntent
        // removes it when the picture comes from elsewhere.
        context.getSharedPreferences(SP_IMAGE_OUTPUT, Context.MODE_PRIVATE).edit().putString(SP_CAMERA_OUTPUT_KEY, outputUri?.toString()).commit()

        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    }

    private fun deviceHasCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    /**
     * Prefers the URI in the result intent, otherwise the stored camera output. Returns null,
     * after a toast, when neither exists or the type is not image/jpeg. A camera output row that
     * the result does not name is deleted, so no blank entry stays in the gallery.
     */
    fun getUriFromIntent(data: Intent?, context: Context): Uri? {
        val preferences = context.getSharedPreferences(SP_IMAGE_OUTPUT, Context.MODE_PRIVATE)
        val cameraOutput = preferences.getString(SP_CAMERA_OUTPUT_KEY, null)?.let { Uri.parse(it) }
        // Removed before any branch, so a camera row is looked at by one result only.
        preferences.edit().remove(SP_CAMERA_OUTPUT_KEY).commit()
        val imageUri: Uri?
        if (data != null && data.data != null) {
            imageUri = data.data
            if (cameraOutput != null && cameraOutput != imageUri) context.contentResolver.delete(cameraOutput, null, null)
        } else {
            // After a camera capture this is the row stored by createCameraIntent, unless a later
            // save replaced it.
            imageUri = getImageOutputUri(context)
            if (imageUri == null) {
                ToastUtil.toast("没有发现照片")
                return null
            }
        }

        val contentResolver = context.applicationContext.contentResolver
        // Both branches leave imageUri non-null or return, so the !! holds; a null MIME type is
        // rejected like any other non-JPEG type.
        val mimeTypes: String? = MimeUtils.getMimeType(imageUri!!, contentResolver)
        if (mimeTypes != null && mimeTypes == "image/jpeg") {
            saveImageOutputUri(imageUri, context)
            return imageUri
        } else {
            ToastUtil.toast("图片格式不对")
            return null
        }
    }

    fun saveImageOutputUri(fileUri: Uri?, context: Context) {
        if (fileUri != null) {
            context.getSharedPreferences(SP_IMAGE_OUTPUT, Context.MODE_PRIVATE).edit().apply {
                putString(SP_IMAGE_OUTPUT_KEY, fileUri.toString())
                commit()
            }
        } else {
            LogUtil.r("Image output URI is null")
        }
    }

    fun getImageOutputUri(context: Context): Uri? {
        val outputUri = context.getSharedPreferences(SP_IMAGE_OUTPUT, Context.MODE_PRIVATE).getString(SP_IMAGE_OUTPUT_KEY, null)
        return if (outputUri != null) Uri.parse(outputUri) else null

    }

    /**
     * Removes only the image key; the camera key is left for getUriFromIntent.
     */
    fun clearImageOutputUri(context: Context) {
        context.getSharedPreferences(SP_IMAGE_OUTPUT, Context.MODE_PRIVATE).edit().apply {
            remove(SP_IMAGE_OUTPUT_KEY)
            commit()
        }
    }

    @Throws(IOException::class)
    private fun getOutputImageFileUri(context: Context): Uri? {
        // Unmounted storage or a folder that cannot be created throws IOException, which
        // createImageChooserIntent catches to drop the camera option.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            throw IOException("No SD Card mounted when trying to create output image file uri")
        }

        val outputFileDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "500px")

        if (!outputFileDir.exists() && !outputFileDir.mkdirs()) {
            LogUtil.r("failed to create directory")
            throw IOException("Failed to create output image directory")
        }

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Display name is IMG_ plus a yyyyMMdd_HHmmss stamp; from API 29 RELATIVE_PATH files the
        // row under a Pictures subfolder.
        val albumName = Environment.DIRECTORY_PICTURES+ File.separator + "500px"

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_$timeStamp")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

            // 10以上使用相对路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                put(MediaStore.MediaColumns.RELATIVE_PATH, albumName)
        }

        val contentResolver = context.contentResolver
        // Returns the new row's content URI, or null when the insert fails.
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }
}
