/*
 * Stores the computeMd5 result for a URI on the media, the key createPhotoUploads matches results
 * by.
 */
package com.app.mobile.pages.resources.upload.scan

import android.net.Uri
import com.app.mobile.common.upload.computeMd5

internal suspend fun ScanningViewModel.setMd5FromUri(media: ScanningMedia.UriScanningMedia, uri: Uri) {
    media.md5 = computeMd5(uri)
}
