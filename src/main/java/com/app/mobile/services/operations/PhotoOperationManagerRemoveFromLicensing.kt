/*
 * Removes one photo from licensing with a bulk delete call, with a loading indicator around it. On
 * success it posts a PHOTO_LICENSING_CHANGED notification and a fixed English toast before
 * reporting success. A failed response shows its own error toast, and an exception reports failure
 * with no toast.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Photo

internal suspend fun removeFromLicensing(
    resource: Photo,
    completion: (ResourceOperationCallback) -> Unit,
) {
    val app = App.getInstance()
    app.showLoading()
    try {
        // Prefer the licensing entry's id; fall back to the photo id.
        val ids = listOf(resource.licensing?.id ?: resource.id)
        val response = LicensingService.bulkDeleteLicensingPhotos(mapOf("ids" to ids))
        if (response.isSuccess) {
            // The notification carries the photo id even when the licensing id was the one sent to
            // the service.
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                "PHOTO_LICENSING_CHANGED",
                mapOf("id" to resource.id),
            )
            app.showSuccessToast("Your photo has been removed from Licensing")
            completion(ResourceOperationCallback.succeeded("removeFromLicensing", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("removeFromLicensing"))
        }
    } catch (_: Exception) {
        completion(ResourceOperationCallback.failed("removeFromLicensing"))
    } finally {
        app.dismissLoading()
    }
}
