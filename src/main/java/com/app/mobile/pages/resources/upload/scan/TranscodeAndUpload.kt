package com.app.mobile.pages.resources.upload.scan

import com.app.mobile.common.upload.computeMd5
import kotlinx.coroutines.CoroutineScope

/**
 * Prepares the source of [media], computes its MD5 and, unless that fails or duplicates an
 * earlier item, triggers `createPhotos` for this item. Failures are reported via `updateFailed`.
 */
internal suspend fun ScanningViewModel.transcodeAndUpload(
    scope: CoroutineScope,
    media: ScanningMedia.UriScanningMedia,
) {
    // Fill in the URI metadata when the name is still missing.
    if (media.name.isEmpty()) {
        getUriData(listOf(media))
    }

    // A null result from prepare marks the item UPLOAD_FAILED and stops before any MD5 or upload
    // work.
    val prepared = sourcePreparer.prepare(media.uri, media.format, media.name)
    if (prepared == null) {
        media.failReasonState.value = UploadFailureReason.UPLOAD_FAILED
        updateFailed(listOf(media))
        return
    }

    media.uploadUri = prepared.uri
    media.transcodedFile = prepared.transcodedFile
    media.name = prepared.name
    media.width = prepared.width
    media.height = prepared.height
    // A transcoded file's length replaces the size; without one, the earlier size is kept.
    media.size = prepared.transcodedFile?.length() ?: media.size

    // The hash is taken from the prepared URI, so a transcoded item is hashed after transcoding.
    val md5 = computeMd5(prepared.uri)
    media.md5 = md5
    if (md5.isEmpty()) {
        media.failReasonState.value = UploadFailureReason.UPLOAD_FAILED
        updateFailed(listOf(media))
        return
    }
    // The first item with a given hash uploads; later ones fail as DUPLICATE. An empty hash
    // returns earlier and is never added to the set.
    if (md5Set.contains(md5)) {
        media.failReasonState.value = UploadFailureReason.DUPLICATE
        updateFailed(listOf(media))
        return
    }
    md5Set.add(md5)

    createPhotos(listOf(media), scope)
}
