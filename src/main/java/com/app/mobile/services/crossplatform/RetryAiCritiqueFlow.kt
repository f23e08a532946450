/*
 * Retries an AI critique start flow for the given target and forwards its outcome to the handler.
 */
package com.app.mobile.services.crossplatform

import androidx.fragment.app.FragmentActivity
import com.app.mobile.pages.user.critique.AiCritiqueStartFlow

internal class RetryAiCritiqueFlow(
    private val activity: FragmentActivity,
    private val target: AiCritiqueStartFlow.RetryTarget,
    private val handler: PXCallApp.Handler
) {
    suspend fun execute() {
        val result = AiCritiqueStartFlow.retry(activity, target)
        // All three fields go through success, so a failed or cancelled retry shows in the flags,
        // not as an error.
        handler.success(mapOf(
            "isSuccess" to result.isSuccess,
            "isCancelled" to result.isCancelled,
            "taskId" to result.taskId
        ))
    }
}
