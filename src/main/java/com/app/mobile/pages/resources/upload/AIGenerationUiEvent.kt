/*
 * Two UI events for an AI generation attempt: Confirm pairs access with the request, Blocked
 * carries access alone.
 */
package com.app.mobile.pages.resources.upload

import com.app.mobile.services.models.AIGenerationAccess

sealed interface AIGenerationUiEvent {
    data class Confirm(
        val access: AIGenerationAccess,
        val request: AIGenerationRequest
    ) : AIGenerationUiEvent

    data class Blocked(
        val access: AIGenerationAccess
    ) : AIGenerationUiEvent
}
