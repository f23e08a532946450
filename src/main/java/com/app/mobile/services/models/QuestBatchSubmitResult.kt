/*
 * Holds a resource id and type with an optional access result for that resource.
 */
package com.app.mobile.services.models

data class QuestBatchSubmitResult(
    val resourceId: String = "",
    val resourceType: String = "",
    val result: QuestEntryAccess? = null
)
