/*
 * Fetches metadata for one uploaded item through the shared parser.
 */
package com.app.mobile.pages.resources.upload.photosedit

import android.content.Context

import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.utils.ImageMetadata
import com.app.mobile.services.utils.ImageMetadataParser

suspend fun ParseImageMetadata(context: Context, item: UploadedItem): ImageMetadata? {
    // A null uri throws here; the parser gets the application context.
    return ImageMetadataParser.parse(context.applicationContext, item.uri!!)
}
