/*
 * Builds the MediaStore query pieces (collection URI, projection, selection and its arguments) for
 * photo, video or mixed listings, and sniffs an image's real format from its file header. The four
 * query helpers are meant to be called with the same MediaType, because only the ALL case supplies
 * a selection, and its placeholders must line up with getSelectionArgs. getImageType keeps a
 * process-wide map from Uri to detected MIME type, so a repeat lookup skips the content resolver
 * and stream read.
 */
package com.app.mobile.pages.photolibrary

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MediaUtils {

    private const val BUCKET_ID         = "bucket_id"            // 相册id

    const val MIME_TYPE_JPEG = "image/jpeg"
    const val MIME_TYPE_JPG = "image/jpg"
    const val MIME_TYPE_PNG = "image/png"
    const val MIME_TYPE_HEIC = "image/heic"
    const val MIME_TYPE_HEIF = "image/heif"

    /**
     * Holds only non-null detections, so a URI whose read failed is tried again on the next call.
     */
    private val mediaTypeMap = mutableMapOf<Uri, String>()
    /**
     * 通过MediaType构建Collection类型的uri
     */
    fun getCollectionUri(mediaType: MediaType): Uri = when (mediaType) {
        MediaType.PHOTO -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q及以上按外部存储卷名获取uri
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        MediaType.VIDEO -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        // The Files collection mixes every kind of file, so this URI relies on getSelection to
        // keep only image and video rows.
        MediaType.ALL -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri("external")
        } else {
            MediaStore.Files.getContentUri("external")
        }
    }

    /**
     * Each projection begins with the row id, bucket id and bucket name, followed by type, size
     * and dimension columns; only VIDEO and ALL also ask for duration.
     */
    fun getProjection(mediaType: MediaType) = when (mediaType) {
        MediaType.PHOTO -> {
            arrayOf(
                _ID,
                BUCKET_ID,
                BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE
            )
        }
        MediaType.VIDEO -> {
            arrayOf(
                _ID,
                BUCKET_ID,
                BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
            )
        }
        MediaType.ALL -> {
            arrayOf(
                _ID,
                BUCKET_ID,
                BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Video.Media.DURATION
            )
        }
    }

    fun getSelection(mediaType: MediaType): String?{
        // The two placeholders are filled in order from getSelectionArgs: image first, then video.
        return if (mediaType == MediaType.ALL)
            MediaStore.Files.FileColumns.MEDIA_TYPE + " = ? " +
                    "OR " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?"
        else null
    }

    fun getSelectionArgs(mediaType: MediaType): Array<String>{
        // For PHOTO and VIDEO, the null selection paired with an empty array queries the whole
        // collection.
        return if (mediaType == MediaType.ALL)
            arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
        else arrayOf()
    }

    /**
     * Picks the collection by a case-insensitive prefix. For example, "IMAGE/png" maps to Images,
     * while an empty or unknown type falls through to Files.
     */
    fun getContentUri(mimeType: String): Uri = when {
        mimeType.startsWith("image", ignoreCase = true) -> {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        mimeType.startsWith("video", ignoreCase = true) -> {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        else -> {
            MediaStore.Files.getContentUri("external")
        }
    }

    /**
     * 读取文件头判断图片真实类型，结果按uri缓存
     */
    suspend fun getImageType(context: Context, imageUri: Uri?) : String?{
        imageUri ?: return null
        // A cache hit returns before the content resolver is touched.
        if(mediaTypeMap.containsKey(imageUri)){
            return mediaTypeMap[imageUri]
        }

        // A null type does not stop the check; only a known non-image type returns early. For
        // example, "video/mp4" gives null and is not cached.
        val mimeType = context.contentResolver.getType(imageUri)
        if(mimeType != null && !mimeType.startsWith("image", true)){
            return null
        }

        // Opening and reading the stream run on the IO dispatcher, so callers can suspend from the
        // main thread.
        val imageType = withContext(Dispatchers.IO){
            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(imageUri)
                inputStream?.getImageType()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } finally {
                // 关闭失败不影响结果
                runCatching { inputStream?.close() }
            }
        }
        if(imageType != null){
            mediaTypeMap[imageUri] = imageType
        }
        return imageType
    }
}
