/*
 * Holds the row model for the operation sheet and two converters: an InteractionResult becomes a
 * ResourceOperationCallback named by an operation, and a callback becomes a string-keyed map.
 */
package com.app.mobile.services.operations

import com.app.mobile.services.interaction.InteractionResult

/**
 * One row in [ResourceOperationBottomSheetView].
 *
 * @param opName Key used for [ResourceOperationIcons].
 */
data class ResourceOperation(
    val opName: String,
    val label: String,
    val iconRes: Int? = null,
    val dimmed: Boolean = false
)

fun ResourceOperationCallback.toResourceChannelMap(): MutableMap<String, Any> {
    val map: MutableMap<String, Any> = mutableMapOf(
        "operation" to opName,
        "isSuccess" to isSuccess,
        "isCancelled" to isCancelled
    )
    /**
     * The "data" key is left out when data is null, since the map only holds non-null values.
     */
    if (data != null) {
        map["data"] = data
    }
    return map
}

fun InteractionResult.toResourceOperationCallback(opName:String): ResourceOperationCallback {
    // Without result data, a successful interaction reports `true` as its data
    val finalData = if (this.data.isNotEmpty()) {
        this.data
    } else {
        if (this.isSuccess) {
            true
        } else {
            null
        }
    }
    return ResourceOperationCallback(
        opName = opName,
        isSuccess = this.isSuccess,
        isCancelled = this.isCancel,
        data = finalData
    )
}
