/*
 * Deletes a single photo through the batch delete endpoint, with a loading indicator shown for the
 * duration. Success needs both a successful response and a data value of true; the code then posts
 * a PHOTO_DELETED notification, shows a toast and reports success. Any other outcome shows an
 * error toast and reports failure.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Photo
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun delete(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
    val app = App.getInstance()
    app.showLoading()
    try {
        val response = ResourceService.deletePhotos(mapOf("photos" to listOf(resource.id)))
        // A successful response whose data is false or null is still handled as a failure.
        if (response.isSuccess && response.data == true) {
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                "PHOTO_DELETED",
                mapOf("id" to resource.id),
            )
            app.showSuccessToast(PhotoOperationManager.appStr(R.string.photo_operation_delete_success))
            completion(ResourceOperationCallback.succeeded("delete", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("delete"))
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it reaches the caller; the finally block still dismisses the
        // loading indicator.
        throw e
    } catch (_: Exception) {
        // There is no response to read here, so a generic unknown-error toast is shown.
        app.showErrorToast(app.getLanguageString(R.string.app_error_unknown))
        completion(ResourceOperationCallback.failed("delete"))
    } finally {
        app.dismissLoading()
    }
}
