/*
 * Fetches an existing video by id and fills the view model's UI state and edit baseline from it.
 * Raw privacy and download strings become enums, with defaults for unknown values. Admin or AIGC
 * flags force the shown privacy to PRIVATE, while separate baselines keep the stored choice. On
 * failure only loading is cleared and an error toast is shown.
 */
package com.app.mobile.pages.resources.upload.video

import com.app.mobile.App
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.api.services.ResourceService
import kotlinx.coroutines.flow.update

/** 拉取已有视频资料（编辑态回填）。 */
internal suspend fun VideoUploadViewModel.loadExistingVideo(videoId: String) {
    val response = ResourceService.getMyVideoById(mapOf("id" to videoId))
    val data = response.data
    if (response.isSuccess && data != null) {
        // Both the UNKNOWN__ marker and any name not in PhotoPrivacy become null here, because
        // valueOf's IllegalArgumentException is caught.
        val selectedPrivacy = data.privacy.takeIf { it != "UNKNOWN__" }?.let { apiPrivacy ->
            try {
                PhotoPrivacy.valueOf(apiPrivacy)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        // Any admin or AIGC flag forces PRIVATE, so stored PUBLIC with userDeclaredAigc true is
        // shown as PRIVATE.
        val resolvedPrivacy = when {
            data.privateSetByAdmin || data.taggedAigc || data.userDeclaredAigc -> PhotoPrivacy.PRIVATE
            else -> selectedPrivacy ?: PhotoPrivacy.PUBLIC
        }
        // This baseline ignores the AIGC flags, so in that example initialPrivacy stays PUBLIC.
        val adminPrivacy = when {
            data.privateSetByAdmin -> PhotoPrivacy.PRIVATE
            selectedPrivacy != null -> selectedPrivacy
            else -> PhotoPrivacy.PUBLIC
        }
        // The pre-AIGC choice is kept only when an AIGC flag is set; otherwise it is null.
        val aigcPrivacy = if (data.taggedAigc || data.userDeclaredAigc) {
            selectedPrivacy ?: PhotoPrivacy.PUBLIC
        } else {
            null
        }
        // This uses the same mapping as privacy, but unknown or invalid values fall back to
        // RESTRICT.
        val resolvedDownloadable = data.downloadable.takeIf { it != "UNKNOWN__" }
            ?.let {
                try {
                    PhotoDownloadable.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: PhotoDownloadable.RESTRICT
        val questNameForWarning = data.questInfo?.rewardQuestName
        _uiState.update {
            it.copy(
                remoteVideoUrl = data.url.orEmpty(),
                remoteCoverUrl = data.coverURL.orEmpty(),
                videoWidth = data.width,
                videoHeight = data.height,
                privacy = resolvedPrivacy,
                initialPrivacy = adminPrivacy,
                privacyBeforeAigc = aigcPrivacy,
                downloadable = resolvedDownloadable,
                aiTrainingOptIn = data.aiTrainingOptIn,
                isAigc = data.userDeclaredAigc,
                taggedAigc = data.taggedAigc,
                privateSetByAdmin = data.privateSetByAdmin,
                isQuestWinner = !questNameForWarning.isNullOrBlank(),
                location = data.toLocationData(),
                loading = false,
            )
        }
        // Privacy, downloadable, isAigc and location are read back from the state just updated, so
        // this must follow the update; submitVideo diffs against this snapshot.
        _editInitialForm.value = VideoUploadViewModel.EditInitialForm(
            title = data.title.orEmpty(),
            description = data.description.orEmpty(),
            privacy = _uiState.value.privacy,
            downloadable = _uiState.value.downloadable,
            isAigc = _uiState.value.isAigc,
            location = _uiState.value.location,
        )
    } else {
        _uiState.update { it.copy(loading = false) }
        App.getInstance().showErrorToast("加载失败")
    }
}
