/*
 * Sends the user's captcha answer for a pending comment, identified by commentTempId, to finish
 * creating it. Loading shows during the request. On failure it records a failed comment and shows
 * the error. On success it shows a toast and removes the saved draft. When data comes back, it
 * also records the comment, emits it and raises the comment count by one.
 */
package com.app.mobile.pages.activity.comment

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.models.CommentCaptchaInfo

internal suspend fun CommentInputViewModel.confirmCaptcha(commentCaptchaInfo: CommentCaptchaInfo, answer: String) {
    App.instance.showLoading()
    val response = ActivityService.createCommentCompleteCaptchaVerify(
        mapOf(
            "input" to mapOf(
                "commentTempId" to commentCaptchaInfo.commentTempId,
                "captchaAnswer" to answer
            )
        )
    )
    App.instance.dismissLoading()
    if (!response.isSuccess) {
        trackContentComment(false)
        response.showErrorToast()
    } else {
        App.instance.showSuccessToast(App.instance.getLanguageString(R.string.comment_create_success))
        // The draft key combines resource type, resource id, parent id and reply target, so only
        // the draft for this exact reply is removed.
        CommentDraftStore.remove(
            getTargetKey(
                commentInputData.resourceType,
                commentInputData.resourceId,
                commentInputData.parentId,
                commentInputData.replyToCommentId
            )
        )
        val data = response.data
        // A null payload still gets the toast and draft removal, but no event or count change.
        if (data != null) {
            trackContentComment(true, data.id)
            _successCommentEvent.emit(data)
            postResourceCommentCountChanged(1)
        }
    }
}
