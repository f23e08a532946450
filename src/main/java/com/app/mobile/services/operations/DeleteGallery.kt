/*
 * Deletes a single gallery by id while a loading overlay is shown. On success it posts a
 * GALLERY_DELETED notification with the id, shows a success toast and reports success to the
 * callback. A failed response or a thrown exception reports a "delete" failure.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Gallery
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun deleteGallery(
    resource: Gallery,
    completion: (ResourceOperationCallback) -> Unit,
) {
    val app = App.getInstance()
    app.showLoading()

    try {
        // The endpoint takes a list of ids, so the one gallery is wrapped in a one-element list.
        val response = ResourceService.deleteGalleries(mapOf("galleries" to listOf(resource.id)))
        if (response.isSuccess) {
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                "GALLERY_DELETED",
                mapOf("id" to resource.id),
            )
            app.showSuccessToast(GalleryOperationManager.appStr(R.string.gallery_operation_delete_success))
            completion(ResourceOperationCallback.succeeded("delete", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("delete"))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // There is no response to read here, so a generic unknown-error toast is shown.
        app.showErrorToast(app.getLanguageString(R.string.app_error_unknown))
        completion(ResourceOperationCallback.failed("delete"))
    } finally {
        app.dismissLoading()
    }
}
