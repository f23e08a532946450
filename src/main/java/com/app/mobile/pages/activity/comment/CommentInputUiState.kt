/*
 * Immutable snapshot of the comment input's UI flags; every flag defaults to false and captcha
 * info to null.
 */
package com.app.mobile.pages.activity.comment

import com.app.mobile.services.models.CommentCaptchaInfo

data class CommentInputUiState(
    val isSending: Boolean = false,
    val isError: Boolean = false,
    val showAtUser: Boolean = false,
    val showRemovePhoto: Boolean = false,
    val commentCaptchaInfo: CommentCaptchaInfo? = null
)
