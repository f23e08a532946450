/*
 * Chooses the feedback shown after an upload succeeds: an alert, a toast, or nothing.
 */
package com.app.mobile.common.upload

import androidx.annotation.StringRes
import com.app.mobile.R

sealed interface UploadSuccessPromptPlan {
    data class Alert(val checkAiQuality: Boolean) : UploadSuccessPromptPlan
    data class Toast(@StringRes val message: Int) : UploadSuccessPromptPlan
}

fun uploadSuccessPromptPlan(type: UploadType, isCom: Boolean): UploadSuccessPromptPlan? = when (type) {
    UploadType.PHOTO, UploadType.PHOTO_GROUP, UploadType.VIDEO -> UploadSuccessPromptPlan.Alert(
        checkAiQuality = type == UploadType.PHOTO && isCom,
    )
    UploadType.LICENSING -> UploadSuccessPromptPlan.Toast(R.string.photolicensing_submit_success_toast)
    UploadType.COMMENT -> null
}
