/*
 * Holds one photo upload job: source uri, create payload and size.
 */
package com.app.mobile.common.upload

import android.net.Uri

data class UploadPhotoTask(
    val uri: Uri,
    val payload: CreatePayload,
    val size: Long,
)
