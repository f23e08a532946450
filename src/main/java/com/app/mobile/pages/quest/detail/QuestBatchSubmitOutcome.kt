/*
 * Success and failure counts of a batch submit, plus an optional error message.
 */
package com.app.mobile.pages.quest.detail

data class QuestBatchSubmitOutcome(
    val successCount: Int = 0,
    val failureCount: Int = 0,
    val errorMessage: String? = null,
)
