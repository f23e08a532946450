/*
 * Fills in each photo's byte size, reading file URIs from the file system and other URIs from the
 * content resolver's SIZE column.
 */
package com.app.mobile.pages.activity.comment

import android.provider.MediaStore
import com.app.mobile.App
import java.io.File

internal fun loadPhotoSizes(photos: List<CommentPhoto>) {
        for (photo in photos) {
            // A photo without a uri, or a file URI without a path, keeps its current size.
            val uri = photo.uri ?: continue
            if (uri.scheme == "file") {
                photo.size = File(uri.path ?: continue).length()
                continue
            }
            // A null or empty cursor, a missing SIZE column or any query exception leaves that
            // photo's size unchanged and moves on.
            try {
                App.instance.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE), null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            photo.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                        }
                    }
            } catch (e: Exception) {
                // 查询失败则跳过该图片
            }
        }
    }
