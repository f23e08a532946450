/*
 * Models a confirm outcome: success carrying the cover, or plain failure.
 */
package com.app.mobile.pages.resources.upload.video.cover

/** 一次性确认结果，供界面在 LaunchedEffect 中消费。 */
sealed class ConfirmResult {
    data class Success(val cover: VideoCoverResult.Success) : ConfirmResult()
    object Failed : ConfirmResult()
}
