/*
 * Turns each batch-submit outcome into exactly one toast. An explicit error message takes
 * priority. Otherwise the success and failure counts choose the success, failed, mixed or
 * unknown-error text.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.App
import com.app.mobile.R
import kotlinx.coroutines.flow.FlowCollector

// Resolves a localized string resource, formatting it with the given arguments if any.
private fun Int.loadedString(vararg args: Any): String {
    val text = App.instance.getLanguageString(this)
    // Text is formatted only when arguments are passed, so a string with no arguments is returned
    // as it is.
    return if (args.isEmpty()) text else text.format(*args)
}

internal object SubmitOutcomeCollector : FlowCollector<QuestBatchSubmitOutcome> {
    override suspend fun emit(outcome: QuestBatchSubmitOutcome) {
        // Branches are tried in order. If both counts are zero, no branch matches, and the
        // unknown-error toast is shown.
        when {
            outcome.errorMessage != null ->
                App.instance.showErrorToast(outcome.errorMessage)
            outcome.successCount > 0 && outcome.failureCount == 0 ->
                App.instance.showSuccessToast(R.string.questdetail_entry_success.loadedString())
            outcome.successCount == 0 && outcome.failureCount > 0 ->
                App.instance.showErrorToast(R.string.questdetail_entry_failed.loadedString())
            // Example: 3 successes and 1 failure formats the mixed text with 3 and 1. It is shown
            // as an error toast.
            outcome.successCount > 0 && outcome.failureCount > 0 ->
                App.instance.showErrorToast(
                    R.string.questdetail_entry_successfailed.loadedString(
                        outcome.successCount,
                        outcome.failureCount,
                    ),
                )
            else -> App.instance.showErrorToast(R.string.app_error_unknown.loadedString())
        }
    }
}
