/*
 * Deletes one photo group by sending its id in a one-element groups list while a loading indicator
 * is shown. Success posts PHOTO_GROUP_DELETED with the id, shows a toast and reports success. Any
 * other outcome shows an error toast and reports failure. The finally block always dismisses the
 * loading indicator.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.PhotoGroup
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun deletePhotoGroupOperation(
    resource: PhotoGroup,
    completion: (ResourceOperationCallback) -> Unit
) {
    val app = App.getInstance()
    app.showLoading()
    try {
        val payload = mapOf("groups" to listOf(resource.id))
        val response = ResourceService.deletePhotoGroups(payload)
        // A successful response whose data is null or false is still handled as a failure.
        if (response.isSuccess() && response.data == true) {
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                "PHOTO_GROUP_DELETED",
                mapOf("id" to resource.id)
            )
            App.getInstance().showSuccessToast(
                PhotoGroupOperationManager.appStr(R.string.photogroup_operation_delete_success)
            )
            completion(ResourceOperationCallback.succeeded("delete", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("delete"))
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation out of the generic handler below, so a cancelled
        // delete shows no toast and never calls completion.
        throw e
    } catch (ignored: Exception) {
        // There is no response to read here, so a generic unknown-error toast is shown.
        app.showErrorToast(app.getLanguageString(R.string.app_error_unknown))
        completion(ResourceOperationCallback.failed("delete"))
    } finally {
        app.dismissLoading()
    }
}
