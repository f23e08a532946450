/*
 * Runs a caller-supplied GraphQL mutation under a loading overlay and turns its outcome into a
 * completion result named after the operation. Callers can also require the response data to be
 * exactly true.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.services.api.core.GraphqlResponse
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun runGalleryResourceMutation(
    request: suspend () -> GraphqlResponse<*>,
    requireBooleanResult: Boolean,
    onSuccess: () -> Unit,
    completion: (ResourceOperationCallback) -> Unit,
    op: GalleryOperationManager.Operation,
) {
    val app = App.getInstance()
    app.showLoading()

    try {
        val response = request()
        // With requireBooleanResult set, a successful response whose data is anything but true
        // still fails.
        val succeeded = response.isSuccess && (!requireBooleanResult || response.data == true)
        if (succeeded) {
            // The success side effects run before the callback hears of success.
            onSuccess()
            completion(ResourceOperationCallback.succeeded(op.name, true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed(op.name))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        completion(ResourceOperationCallback.failed(op.name))
    } finally {
        app.dismissLoading()
    }
}
