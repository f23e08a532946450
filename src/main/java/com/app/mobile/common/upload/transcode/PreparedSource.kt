package com.app.mobile.common.upload.transcode

import android.net.Uri

import java.io.File

/**
 * A source ready for the upload pipeline. When the source was transcoded, [uri] and [name] refer
 * to the transcoded JPEG, [transcodedFile] is that file and [width]/[height] are its pixel
 * dimensions; otherwise [transcodedFile] is null and the dimensions are 0.
 */
data class PreparedSource(
    val uri: Uri,
    val name: String,
    val transcodedFile: File? = null,
    val width: Int = 0,
    val height: Int = 0,
)
