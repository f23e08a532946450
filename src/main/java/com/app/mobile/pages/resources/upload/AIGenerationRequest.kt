/*
 * Describes one AI generation job: its kind, the photo ids it targets, prompt text, a required
 * client request id, and optional access and tracking context.
 */
package com.app.mobile.pages.resources.upload

import com.app.mobile.services.models.AIGenerationAccess
import com.app.mobile.services.tracker.PXTracker

data class AIGenerationRequest(
    val type: AIGenerationRequestType,
    val photoIds: List<String> = emptyList(),
    val prompt: String = "",
    val clientRequestId: String,
    val access: AIGenerationAccess? = null,
    val trackingContext: PXTracker.BusinessEventContext? = null,
)
