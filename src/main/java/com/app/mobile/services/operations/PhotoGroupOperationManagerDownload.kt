package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.tracker.PXTracker
import java.util.concurrent.CancellationException

/**
 * Requests download info for a photo group while a loading indicator is shown, and records the
 * outcome before branching on it. On success it opens the download-processing dialog and reports
 * success. On failure, downloadErrorPrompt chooses between no toast, a toast with a fixed string,
 * or the server's error description, and then failure is reported. A thrown exception also reports
 * failure, and the finally block dismisses the loading indicator.
 */
internal suspend fun PhotoGroupOperationManager.downloadPhotoGroupOperation(
    resource: PhotoGroup,
    trackingContext: PXTracker.BusinessEventContext,
    completion: (ResourceOperationCallback) -> Unit
) {
    val app = App.getInstance()
    app.showLoading()
    try {
        val payload = mapOf("resourceId" to resource.id)
        val response = ResourceService.getPhotoGroupDownloadInfo(payload)
        // Tracking runs before the branch, so both outcomes are recorded with the response's
        // success flag.
        trackDownload(resource.id, trackingContext, response.isSuccess())
        if (response.isSuccess()) {
            showDownloadProcessingDialog()
            completion(ResourceOperationCallback.succeeded("download", true))
        } else {
            when (val prompt = downloadErrorPrompt(response)) {
                PhotoGroupOperationManager.DownloadErrorPrompt.Silent -> Unit
                is PhotoGroupOperationManager.DownloadErrorPrompt.Message -> App.getInstance().showErrorToast(appStr(prompt.res))
                PhotoGroupOperationManager.DownloadErrorPrompt.ServerDescription -> response.showErrorToast()
            }
            completion(ResourceOperationCallback.failed("download"))
        }
    } catch (e: Exception) {
        // A cancelled request shows no toast but still calls completion with a failure.
        if (e !is CancellationException) {
            App.getInstance().showErrorToast(appStr(R.string.app_error_unknown))
        }
        completion(ResourceOperationCallback.failed("download"))
    } finally {
        app.dismissLoading()
    }
}
