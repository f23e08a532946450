/*
 * Represents the outcome of a named resource operation with an optional payload of any type. The
 * companion factories always set cancelled results to isSuccess false, so a cancellation never
 * reads as a success.
 */
package com.app.mobile.services.operations

data class ResourceOperationCallback(
    val opName: String,
    val isSuccess: Boolean,
    val isCancelled: Boolean = false,
    val data: Any? = null
) {
    companion object {
        fun succeeded(opName: String, data: Any? = null) =
            ResourceOperationCallback(opName = opName, isSuccess = true, isCancelled = false, data = data)

        fun failed(opName: String, data: Any? = null) =
            ResourceOperationCallback(opName = opName, isSuccess = false, isCancelled = false, data = data)

        /**
         * Callers that check only isSuccess will treat a cancellation the same as a failure.
         */
        fun cancelled(opName: String, data: Any? = null) =
            ResourceOperationCallback(opName = opName, isSuccess = false, isCancelled = true, data = data)
    }
}
