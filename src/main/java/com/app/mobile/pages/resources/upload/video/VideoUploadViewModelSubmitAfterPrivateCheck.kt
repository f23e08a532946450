/*
 * Once the user publishes, asks the server whether the videos being made private carry
 * consequences, then acts on the verdict. It submits directly, shows an error toast when the
 * answer is unknown, or emits a prompt to the UI. In the withdraw case it stores the submit as
 * pendingWithdrawSubmit so that it can run after the user confirms.
 */
package com.app.mobile.pages.resources.upload.video

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.decidePrivateConsequence
import com.app.mobile.pages.resources.upload.privateConsequenceMap
import com.app.mobile.pages.resources.upload.PrivateConsequenceVerdict
import com.app.mobile.services.api.services.ResourceService

import kotlinx.coroutines.flow.update

internal suspend fun VideoUploadViewModel.submitAfterPrivateCheck(
    turningPrivate: List<String>,
    state: VideoUploadUiState,
    id: String,
    title: String,
    description: String,
    onResult: (Boolean, String?) -> Unit,
) {
    // 私密后果校验：检查转为私密的视频是否受后果限制；结果未知时不放行。
    val consequence = ResourceService.getVideoPrivateConsequenceList(mapOf("ids" to turningPrivate))
    // Loading and publishing are cleared before the verdict, so each branch, including blocked and
    // unknown, leaves no spinner or publishing flag behind.
    App.getInstance().dismissLoading()
    _uiState.update { it.copy(publishing = false) }
    val verdict = decidePrivateConsequence(turningPrivate, privateConsequenceMap(consequence))
    when (verdict) {
        PrivateConsequenceVerdict.Proceed -> doSubmit(state, id, title, description, onResult)
        PrivateConsequenceVerdict.Unknown -> App.getInstance().showErrorToast(
            App.getInstance().getLanguageString(R.string.photomanager_privacy_private_consequence_unknown_toast)
        )
        PrivateConsequenceVerdict.Blocked -> _privateConsequencePrompt.emit(verdict)
        is PrivateConsequenceVerdict.Withdraw -> {
            pendingWithdrawSubmit = {
                doSubmit(state, id, title, description, onResult)
            }
            _privateConsequencePrompt.emit(verdict)
        }
    }
}
