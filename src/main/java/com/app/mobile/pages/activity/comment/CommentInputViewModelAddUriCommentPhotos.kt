/*
 * Sets each photo's format from its MIME type, then starts a transcoding upload for every photo
 * that needs transcoding. The remaining photos upload their original URI. Their MD5 hashes are
 * taken from uriMd5Map when present and otherwise computed in parallel. Then getUriData,
 * checkDuplicate and uploadPhoto run in that order.
 */
package com.app.mobile.pages.activity.comment

import com.app.mobile.App
import com.app.mobile.common.upload.transcode.ImageFormat
import com.app.mobile.pages.photolibrary.MediaUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CommentInputViewModel.addUriCommentPhotos(photos: List<CommentPhoto>) {
        coroutineScope {
            photos.forEach {
                it.format = ImageFormat.fromMimeType(MediaUtils.getImageType(App.instance, it.uri))
            }

            // 提前转码所有需要转码的图片
            val transcodePhotos = photos.filter { it.format.needsTranscode }
            transcodePhotos.forEach { startTranscodeUpload(it) }

            // List minus set removes by equality, leaving only the photos that need no
            // transcoding.
            val commentPhotos = photos - transcodePhotos.toSet()
            // 不需要转码的：uploadUri = uri
            commentPhotos.forEach { it.uploadUri = it.uri }

            // 计算所有不需要转码的图片的MD5
            commentPhotos.mapNotNull {
                val uri = it.uri ?: return@mapNotNull null
                // A cached hash is reused with no async job, so mapNotNull keeps only jobs for new
                // URIs.
                if (uriMd5Map.containsKey(uri)) {
                    it.md5 = uriMd5Map[uri]
                    return@mapNotNull null
                }
                // Each hash runs as a child of coroutineScope, and awaitAll waits for every one
                // before getUriData starts.
                async {
                    it.loadMd5(uri)
                }
            }.awaitAll()

            getUriData(commentPhotos)
            checkDuplicate()
            // 这里仅检查了不需要转码的
            uploadPhoto(commentPhotos.filter { it.failReason == null })
        }
    }
