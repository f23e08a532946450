/*
 * Reads this stream's header through ImageFormatDetector and returns the detected MIME type, or an
 * empty string when it has none.
 */
@file:JvmName("MediaUtilsKt")

package com.app.mobile.pages.photolibrary

import com.app.mobile.common.upload.transcode.ImageFormatDetector
import java.io.IOException
import java.io.InputStream

@Throws(IOException::class)
fun InputStream.getImageType(): String {
    return ImageFormatDetector.detect(this).mimeType.orEmpty()
}
