package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.resources.upload.AIGenerationRequest
import com.app.mobile.pages.resources.upload.AIGenerationRequestType
import com.app.mobile.pages.resources.upload.AIGenerationUiEvent
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.AIGenerationAccess
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.GsonUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PhotosEditViewModel : ViewModel() {
    private val _photos = mutableStateListOf<MediaData.Photo>()

    // AI生成相关事件流
    private val _aiGenerationUiEvent = MutableSharedFlow<AIGenerationUiEvent>()
    private val _aiTitleRecommendations = MutableSharedFlow<AITitleResult>()
    private val _aiDescriptionRecommendation = MutableSharedFlow<AIDescriptionResult>()
    private val _showEnrichPromptDialog = MutableSharedFlow<Unit>()

    private fun generatePhotoTitles(request: AIGenerationRequest) {
        // Only the first id drives loading, tracking and the emitted result; an empty id list
        // returns without launching anything.
        val photoId = request.photoIds.firstOrNull() ?: return

        viewModelScope.launch {
            _photos.find { it.id == photoId }?.setAiTitleLoading(true)
            trackAIGenerationSubmit(request)
            try {
                val response = ResourceService.generatePhotoTitleList(
                    mapOf(
                        "photoIds" to request.photoIds,
                        "clientRequestId" to request.clientRequestId
                    )
                )

                if (response.isSuccess) {
                    val payload = response.data?.firstOrNull()
                    // A success response without a payload is tracked and shown as a failure, the
                    // same as a server rejection.
                    if (payload == null) {
                        trackAIGenerationResult(request, false, photoId, failReason = "empty_payload")
                        showAIGenerationError()
                        return@launch
                    }
                    val titles = payload.titles
                    if (titles.isNullOrEmpty()) {
                        trackAIGenerationResult(request, false, photoId, failReason = "empty_result")
                        // 生成结果为空也按统一错误弹窗处理
                        showAIGenerationError()
                        return@launch
                    }

                    // If the photo was removed while the request ran, nothing is stored on it, but
                    // the titles are still emitted.
                    _photos.find { it.id == photoId }?.let { photo ->
                        if (!photo.trackerAITitleResolved) {
                            // A previous title batch that was never resolved is reported with
                            // false before the new titles replace it.
                            trackAIAssistResolution(1, false, photo, request.trackingContext)
                        }
                        trackAIAssistUse(
                            1,
                            photo.trackerUploadID,
                            photo.id,
                            request.access,
                            request.trackingContext
                        )
                        photo.aiTitleRecommendations = titles
                        // Cleared so the new batch counts as unresolved until the user acts on it.
                        photo.trackerAITitleResolved = false
                    }
                    trackAIGenerationResult(request, true, photoId)
                    _aiTitleRecommendations.emit(
                        AITitleResult(
                            photoId,
                            titles
                        )
                    )
                } else {
                    // An empty server message becomes "server_reject", so a failed result always
                    // carries a reason.
                    trackAIGenerationResult(request, false, photoId, PXTracker.FailCode.SERVER_REJECT, response.errorMessage.ifEmpty { "server_reject" })
                    handleAIGenerationFailure(response.errorContext)
                }
            } finally {
                // Runs in finally so the spinner clears on success, failure, exception or
                // cancellation alike.
                _photos.find { it.id == photoId }?.setAiTitleLoading(false)
            }
        }
    }

    private fun generatePhotoDescription(request: AIGenerationRequest) {
        val photoId = request.photoIds.firstOrNull() ?: return

        viewModelScope.launch {
            _photos.find { it.id == photoId }?.setAiDescriptionLoading(true)
            trackAIGenerationSubmit(request)
            try {
                val response = ResourceService.generatePhotoDescription(
                    mapOf(
                        "photoId" to photoId,
                        "prompt" to request.prompt,
                        "clientRequestId" to request.clientRequestId
                    )
                )

                if (response.isSuccess) {
                    val description = response.data?.content
                    if (!description.isNullOrEmpty()) {
                        _photos.find { it.id == photoId }?.let { photo ->
                            photo.setDescription(description)
                            photo.trackerDescriptionSource = 2
                            trackAIAssistUse(
                                2,
                                photo.trackerUploadID,
                                photo.id,
                                request.access,
                                request.trackingContext
                            )
                            trackAIAssistResolution(2, true, photo, request.trackingContext)
                        }
                        trackAIGenerationResult(request, true, photoId)
                        _aiDescriptionRecommendation.emit(
                            AIDescriptionResult(
                                photoId,
                                description
                            )
                        )
                    } else {
                        // An empty description opens the enrich-prompt dialog instead of the
                        // generic error, unlike empty titles.
                        trackAIGenerationResult(request, false, photoId, failReason = "empty_result")
                        _showEnrichPromptDialog.emit(Unit)
                    }
                } else {
                    trackAIGenerationResult(request, false, photoId, PXTracker.FailCode.SERVER_REJECT, response.errorMessage.ifEmpty { "server_reject" })
                    handleAIGenerationFailure(response.errorContext)
                }
            } finally {
                _photos.find { it.id == photoId }?.setAiDescriptionLoading(false)
            }
        }
    }

    private suspend fun handleAIGenerationFailure(errorContext: Map<String, Any>?) {
        // The untyped error map is serialized back to JSON so Gson can bind it to
        // AIGenerationAccess; a null context yields null.
        val access = errorContext?.let {
            GsonUtil.gson.fromJson(GsonUtil.gson.toJson(it), AIGenerationAccess::class.java)
        }
        // Only a non-empty notAllowedReason counts as a block; anything else falls back to the
        // generic error.
        if (access != null && access.notAllowedReason.isNotEmpty()) {
            _aiGenerationUiEvent.emit(AIGenerationUiEvent.Blocked(access))
        } else {
            showAIGenerationError()
        }
    }

    private fun AIGenerationRequest.scene(): String {
        // Only the two photo request types are accepted; any other type throws
        // IllegalStateException.
        return when (type) {
            AIGenerationRequestType.PHOTO_TITLE -> "AI_TITLE"
            AIGenerationRequestType.PHOTO_DESCRIPTION -> "AI_DESCRIPTION"
            else -> error("Unsupported photo AI generation type: $type")
        }
    }
}
