/*
 * Distinguishes the two cover origins; both cases are data classes compared by value.
 */
package com.app.mobile.pages.resources.upload.video.cover

import android.net.Uri

/** 当前用于生成封面的来源：本地抽帧（时间戳，毫秒）或相册静态图。 */
sealed class CoverSource {
    data class Frame(val timeMs: Long) : CoverSource()
    data class Album(val uri: Uri) : CoverSource()
}
