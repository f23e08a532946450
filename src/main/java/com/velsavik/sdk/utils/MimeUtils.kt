/*
 * Classifies media by MIME type string, by file name suffix, or by the leading bytes of a content
 * URI. ALL_MEDIA_TYPE, VIDEO and IMAGE hold the accepted types; isImage and isVideo test
 * membership, and isNotSupportImageType builds on isImage to flag images that are not JPEG.
 * getMimeType resolves a type from a URI's extension first and the content resolver second.
 */
package com.velsavik.sdk.utils

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import cn.hutool.core.io.FileTypeUtil
import com.app.mobile.App
import kotlin.jvm.JvmStatic

/**
 * @desc 媒体类型替换辅助类
 */
object MimeUtils {

    /**
     * Kept next to MIME_TYPE_JPEG so both spellings count as images and as supported.
     */
    private const val MIME_TYPE_JPG = "image/jpg"

    const val MIME_TYPE_JPEG = "image/jpeg"

    private const val MIME_TYPE_PNG = "image/png"

    /**
     * 所有类型集合
     */
    @JvmField
    val ALL_MEDIA_TYPE = arrayOf("video/mp4", "video/quicktime", MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG)

    /**
     * 支持的视频mime type
     */
    @JvmField
    val VIDEO = arrayOf("video/mp4", "video/quicktime")

    /**
     * 支持的图片mime type
     */
    @JvmField
    val IMAGE = arrayOf(MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG)

    /**
     * 是非支持的图片格式
     * */
    @JvmStatic
    fun isNotSupportImageType(mimeType: String?): Boolean {
        // Of the listed types only image/png gives true; null, video and unlisted types give
        // false.
        return isImage(mimeType) && mimeType != MIME_TYPE_JPG && mimeType != MIME_TYPE_JPEG
    }

    /**
     * 根据文件流信息判断图片文件是是否为jpg/jpeg
     * */
    @JvmStatic
    fun primitiveTypeIsJpgOrJpegByUri(uri: Uri?): Boolean {
        var isJegOrGpeg = false
        if (uri == null) {
            // A null URI gives false without touching the resolver.
            return isJegOrGpeg
        }
        try {
            uri.let {
                val inputStream = App.context.contentResolver.openInputStream(uri)
                val stream = inputStream.use { FileTypeUtil.getType(it) }
                // Compares the detected type ignoring case, so JPG or Jpeg also match.
                isJegOrGpeg = "jpg".equals(stream, true) || "jpeg".equals(stream, true)
            }
        } catch (e: Exception) {
            // Any failure while opening or reading counts as JPEG, so only a readable non-JPEG
            // stream gives false.
            isJegOrGpeg = true
        }

        return isJegOrGpeg
    }

    /**
     * 是否是图片
     *
     * @param mimeType mimeType
     * @return true 是，false 否
     */
    @JvmStatic
    fun isImage(mimeType: String?) = mimeType in IMAGE

    /**
     * 是否是视频
     *
     * @param mimeType mimeType
     * @return true 是，false 否
     */
    @JvmStatic
    fun isVideo(mimeType: String?) = mimeType in VIDEO

    /**
     * 是否是JPEG图片
     * @param path 待判断的图片
     * @return true 是，false 否
     * */
    @JvmStatic
    fun isJPEG(path: String?): Boolean {
        // Suffix test only, ignoring case: photo.JPG gives true; photo.png and null give false.
        return (null != path && (path.endsWith(".jpg", true) || path.endsWith(".jpeg", true)))
    }

    @JvmStatic
    fun getMimeType(fileUri: Uri, contentResolver: ContentResolver): String? {
        // The resolver is asked only when MimeTypeMap knows no type for the extension, as with a
        // content URI that has none.
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                ?: contentResolver.getType(fileUri)
    }

}
