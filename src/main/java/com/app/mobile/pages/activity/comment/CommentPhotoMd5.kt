/*
 * Stores the MD5 of the content at the URI; an empty digest leaves the earlier md5 unchanged.
 */
package com.app.mobile.pages.activity.comment

import android.net.Uri
import com.app.mobile.common.upload.computeMd5

internal suspend fun CommentPhoto.loadMd5(uri: Uri) {
        val md5Digest = computeMd5(uri)
        if (md5Digest.isNotEmpty()) {
            md5 = md5Digest
        }
    }
