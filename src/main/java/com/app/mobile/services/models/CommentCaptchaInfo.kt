/*
 * Pairs commentTempId with captchaImage, both plain strings that default to empty.
 */
package com.app.mobile.services.models

data class CommentCaptchaInfo(
    val commentTempId: String = "",
    val captchaImage: String = ""
)
