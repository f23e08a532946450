package com.app.mobile.services.operations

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
