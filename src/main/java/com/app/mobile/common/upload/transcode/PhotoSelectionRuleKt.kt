@file:JvmName("PhotoSelectionRuleKt")

package com.app.mobile.common.upload.transcode

/** Replaces (or appends) a `.jpg` extension, matching the transcoded JPEG output. */
fun toJpegFileName(name: String): String {
    // "photo.heic" becomes "photo.jpg", and "photo" becomes "photo.jpg"; only the last extension
    // is dropped.
    val baseName = name.substringBeforeLast('.', missingDelimiterValue = name)
    return "$baseName.jpg"
}
