/*
 * Runs like, unlike and report actions on a quest vote entry, either directly when the caller
 * names an operation or after the user picks one from a bottom sheet. executeOperation hands off
 * to operation, which dispatches to toggleLike or report, and every path reports its outcome
 * through the completion callback as cancelled, failed or succeeded. Actions that need an account
 * start login and report cancelled instead of calling the server. Network work runs in the process
 * lifecycle scope, so it is not tied to any one screen. voteFromFlutterResourceMap builds the
 * QuestVote these methods take from a map passed in from Flutter.
 */
package com.app.mobile.services.operations

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.activity.report.ReportResourceDialog
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.models.QuestVote
import com.app.mobile.services.models.QuestVotePhoto
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

object QuestEntryVoteOperationManager {

    enum class Scene {
        QUEST_ENTRY_VOTE,
        NONE,
    }

    enum class Operation {
        like,
        unlike,
        report,
        none;

        /**
         * The lookup uses the constant's name, so these lowercase names act as icon keys and also
         * as the keys that the bottom sheet sends back.
         */
        fun iconRes(): Int? = ResourceOperationIcons.drawableFor(name)

        fun label(): String = when (this) {
            like -> appStr(R.string.photo_operation_like)
            unlike -> appStr(R.string.photo_operation_unlike)
            report -> appStr(R.string.questvote_action_report)
            // none never appears in the sheet, so its empty label is never shown.
            none -> ""
        }
    }

    private fun appStr(id: Int): String =
        App.instance.getLanguageString(id)

    /**
     * The row key is op.name, which executeOperation turns back into an Operation with valueOf, so
     * renaming a constant breaks that round trip.
     */
    private fun row(op: Operation) =
        ResourceOperation(op.name, op.label(), op.iconRes())

    /**
     * Expects an outer map with a "token" string and a nested "resource" map. A null outer map, or
     * a "resource" value that is not a map, gives null. Missing or mistyped fields fall back to 0,
     * "" or false instead of failing, and the cast checks only that "resource" is a Map, not the
     * types of its keys or values.
     */
    @Suppress("UNCHECKED_CAST")
    fun voteFromFlutterResourceMap(resource: Map<String, Any?>?): QuestVote? {
        resource ?: return null
        val r = resource["resource"] as? Map<String, Any?> ?: return null
        val cover = QuestVotePhoto(
            width = (r["width"] as? Number)?.toInt() ?: 0,
            height = (r["height"] as? Number)?.toInt() ?: 0,
            title = r["title"] as? String ?: "",
            isLiked = r["isLiked"] as? Boolean ?: false,
        )
        // The token is the id sent to the server by like, unlike and report.
        return QuestVote(resource = cover, token = resource["token"] as? String ?: "")
    }

    fun executeOperation(
        resource: QuestVote,
        context: Map<String, Any?>?,
        scene: Scene,
        operation: Operation?,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // A named operation skips both the sheet and the activity check.
        if (operation != null) {
            operation(resource, operation, context, completion)
            return
        }

        // The sheet needs a host activity, and without one the caller gets cancelled with error
        // "noActivity".
        val activity = App.instance.getCurrentActivity() ?: run {
            completion(
                ResourceOperationCallback.cancelled(
                    "",
                    mapOf("error" to "noActivity"),
                )
            )
            return
        }

        // Only report is offered here, so like and unlike are reached only when the caller names
        // them.
        ResourceOperationBottomSheetView.show(
            activity,
            listOf(row(Operation.report)),
            appStr(R.string.questvote_operation_title),
        ) { key, cancelled ->
            if (cancelled || key == null) {
                completion(ResourceOperationCallback.cancelled(""))
                return@show
            }
            // Keys that don't map to an Operation fall back to none
            val op = try {
                // For example, key "report" gives Operation.report, while "share" makes valueOf
                // throw and ends as none, which reports cancelled("none").
                if (key == "UNKNOWN__") null else Operation.valueOf(key)
            } catch (_: IllegalArgumentException) {
                null
            } ?: Operation.none
            operation(resource, op, context, completion)
        }
    }

    fun operation(
        resource: QuestVote,
        operation: Operation,
        context: Map<String, Any?>? = null,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        when (operation) {
            Operation.like -> like(resource, completion)
            Operation.unlike -> unlike(resource, completion)
            Operation.report -> report(resource, completion)
            Operation.none -> completion(ResourceOperationCallback.cancelled("none"))
        }
    }

    private fun like(resource: QuestVote, completion: (ResourceOperationCallback) -> Unit) {
        toggleLike(resource, Operation.like, completion)
    }

    private fun unlike(resource: QuestVote, completion: (ResourceOperationCallback) -> Unit) {
        toggleLike(resource, Operation.unlike, completion)
    }

    private fun toggleLike(
        resource: QuestVote,
        operation: Operation,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // Login is only started, not awaited, so the caller gets cancelled and must retry after
        // signing in.
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(operation.name))
            return
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            try {
                val response = if (operation == Operation.like) {
                    QuestService.likeQuestVoteItem(resource.token)
                } else {
                    QuestService.unlikeQuestVoteItem(resource.token)
                }
                if (!response.isSuccess) {
                    response.showErrorToast()
                    completion(ResourceOperationCallback.failed(operation.name))
                    return@launch
                }
                // The local model changes only after the server accepts the change, so a failed
                // call leaves isLiked as it was. For example, a successful like sets it to true.
                resource.resource?.isLiked = operation == Operation.like
                completion(ResourceOperationCallback.succeeded(operation.name, true))
            } catch (_: Exception) {
                completion(ResourceOperationCallback.failed(operation.name))
            }
        }
    }

    private fun report(resource: QuestVote, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled("report"))
            return
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The finally block hides this spinner on every exit, including the early returns.
            App.instance.showLoading()
            try {
                val response = ActivityService.getResourceReportOptionList(emptyMap())
                if (!response.isSuccess) {
                    response.showErrorToast()
                    completion(ResourceOperationCallback.failed("report"))
                    return@launch
                }
                // Only the option group of type "PHOTO" is used, and missing data or a missing
                // group counts as no options.
                val options = response.data
                    ?.firstOrNull { it.type == "PHOTO" }
                    ?.options
                    ?: emptyList()
                if (options.isEmpty()) {
                    App.instance.toastUnknownError()
                    completion(ResourceOperationCallback.failed("report"))
                    return@launch
                }
                val activity = App.instance.getCurrentActivity()
                if (activity == null) {
                    App.instance.toastUnknownError()
                    completion(ResourceOperationCallback.failed("report"))
                    return@launch
                }
                // Completion is deferred to the dialog: onSubmitted reports succeeded and
                // onDismissed reports cancelled.
                ReportResourceDialog.show(
                    context = activity,
                    itemType = ReportItemType.PHOTO,
                    itemId = resource.token,
                    options = options,
                    submission = ReportResourceDialog.Submission.QUEST_VOTE,
                    onSubmitted = {
                        completion(ResourceOperationCallback.succeeded("report"))
                    },
                    onDismissed = {
                        completion(ResourceOperationCallback.cancelled("report"))
                    },
                )
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation of the scope from being turned into a failed
                // callback and an error toast.
                throw e
            } catch (_: Exception) {
                App.instance.toastUnknownError()
                completion(ResourceOperationCallback.failed("report"))
            } finally {
                App.instance.dismissLoading()
            }
        }
    }
}
