/*
 * Starts an AI critique for one of the user's photos. It shows the loading indicator and fetches
 * the full photo record by id. It then hands that record to AiCritiqueStartFlow and reports the
 * result through completion, tagged "aiCritique".
 */
package com.app.mobile.services.operations

import androidx.fragment.app.FragmentActivity

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.user.critique.AiCritiqueStartFlow
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Photo

internal suspend fun startAiCritiqueRun(
    resource: Photo,
    completion: (ResourceOperationCallback) -> Unit,
    activity: FragmentActivity
) {
    App.instance.showLoading()
    // Any exception from the lookup becomes a null detail, so a thrown error and a response
    // without data both lead to the same failed callback.
    val detail = try {
        val response = ResourceService.getMyPhotoById(mapOf("id" to resource.id))
        response.data
    } catch (e: Throwable) {
        null
    }

    if (detail == null) {
        App.instance.dismissLoading()
        App.instance.showErrorToast(
            PhotoOperationManager.appStr(R.string.app_error_unknown)
        )
        completion(ResourceOperationCallback.failed("aiCritique"))
        return
    }

    val flowResult = AiCritiqueStartFlow.start(
        activity = activity,
        photo = detail,
    )
    // Only a successful run carries a payload, the flow's taskId. Cancellation has its own
    // callback, separate from failure.
    val callback = when {
        flowResult.isSuccess -> ResourceOperationCallback.succeeded(
            "aiCritique",
            mapOf("taskId" to flowResult.taskId)
        )
        flowResult.isCancelled -> ResourceOperationCallback.cancelled("aiCritique")
        else -> ResourceOperationCallback.failed("aiCritique")
    }
    completion(callback)
}
