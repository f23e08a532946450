package com.app.mobile.services.crossplatform

import androidx.fragment.app.FragmentActivity
import com.app.mobile.pages.user.critique.AiCritiqueStartFlow
import com.app.mobile.services.models.Photo

/**
 * Start the AI critique flow and resolve the flutter call.
 *
 * Reply format:
 *   `{isSuccess: Bool, isCancelled: Bool, taskId: String?}`.
 */
internal suspend fun startAiCritiqueFlow(
    activity: FragmentActivity,
    photo: Photo,
    routeAfterSubmit: AiCritiqueStartFlow.RouteAfterSubmit,
    handler: PXCallApp.Handler
) {
    val result =
        AiCritiqueStartFlow.start(activity, photo, routeAfterSubmit)
    // This is reached only after start returns, and a cancelled flow is still answered through
    // success, with isCancelled set.
    handler.success(
        mapOf(
            "isSuccess" to result.isSuccess,
            "isCancelled" to result.isCancelled,
            "taskId" to result.taskId
        )
    )
}
