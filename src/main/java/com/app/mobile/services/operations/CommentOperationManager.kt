/*
 * Handles the overflow-menu actions for a single comment. It works out which actions the current
 * user may see, then either shows them in a bottom sheet or runs an action the caller already
 * chose, and sends the choice to a like, unlike, report or delete handler. Each handler reports
 * its outcome through the caller's completion callback as cancelled, succeeded or failed. Network
 * calls run on the process-wide lifecycle scope. Like and unlike post optimistic like-state
 * notifications and hold an InteractionGuard lock per comment, while delete posts COMMENT_DELETED
 * only after the server confirms.
 */
package com.app.mobile.services.operations

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.models.Comment
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

object CommentOperationManager {

    /**
     * Key in the caller's context map that holds the id of the creator of the resource the comment
     * belongs to.
     */
    const val CONTEXT_RESOURCE_CREATOR_ID = "resource.creator.id"

    /**
     * Yields "" when the map is null, the key is absent or the value is not a String, so an id
     * passed as a number also becomes "".
     */
    fun resourceCreatorIdFrom(context: Map<String, Any>?): String =
        (context?.get(CONTEXT_RESOURCE_CREATOR_ID) as? String).orEmpty()

    enum class Scene {
        DETAIL
    }

    /**
     * Constant names stay lowercase because each name is used as the bottom-sheet row id and is
     * matched back by exact string comparison in executeOperation, so renaming a constant breaks
     * that round trip.
     */
    enum class Operation {
        like, unlike, report, delete, none;

        /**
         * Looks up the label in the app's current language on every call; none has an empty label.
         */
        fun label(): String =
            when (this) {
                like -> appStr(R.string.comment_operation_like)
                unlike -> appStr(R.string.comment_operation_like)
                report -> appStr(R.string.comment_operation_report)
                delete -> appStr(R.string.comment_operation_delete)
                none -> ""
            }

        /**
         * The icon is looked up by the constant's name, and the result is null when no drawable is
         * registered for it.
         */
        fun iconRes(): Int? = ResourceOperationIcons.drawableFor(name)
    }

    /**
     * Always returns one entry. A logged-in user who owns the parent resource or wrote the comment
     * gets delete, and everyone else gets report. For example, with account "u1", resource creator
     * "u9" and comment creator "u1", the result is [delete].
     */
    fun overflowOperations(comment: Comment, resourceCreatorId: String): List<Operation> {
        val accountId = (Account.currentUserStateFlow.value)?.id.orEmpty()
        return if (Account.isLogin()) {
            if (resourceCreatorId == accountId || comment.creator.id == accountId) {
                listOf(Operation.delete)
            } else {
                listOf(Operation.report)
            }
        } else {
            listOf(Operation.report)
        }
    }

    /**
     * Row id is op.name, which the bottom-sheet callback in executeOperation turns back into an
     * Operation.
     */
    private fun row(op: Operation): ResourceOperation =
        ResourceOperation(op.name, op.label(), op.iconRes())

    fun commentRows(comment: Comment, resourceCreatorId: String): List<ResourceOperation> =
        overflowOperations(comment, resourceCreatorId).map(::row)

    /**
     * Entry point for the comment menu. A current activity is needed even when an operation is
     * preselected, so without one the call cancels with error "noActivity" before anything else
     * runs. A non-null operation skips the sheet and runs directly, even if it is not among the
     * computed rows.
     */
    fun executeOperation(
        resource: Comment,
        context: Map<String, Any>?,
        scene: Scene,
        operation: Operation?,
        onOperationSelected: (Operation) -> Unit = {},
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        val activity = App.instance.currentActivity ?: run {
            completion(
                ResourceOperationCallback.cancelled("", mapOf("error" to "noActivity")),
            )
            return
        }

        val options = commentRows(resource, resourceCreatorIdFrom(context))
        if (options.isEmpty()) {
            completion(
                ResourceOperationCallback.cancelled("", mapOf("error" to "emptyOperations")),
            )
            return
        }

        // Preselected path: the selection callback fires first, then the handler runs without
        // showing any UI.
        if (operation != null) {
            onOperationSelected(operation)
            operation(resource, operation, context, completion)
            return
        }

        ResourceOperationBottomSheetView.show(
            activity, options, appStr(R.string.comment_operation_title),
        ) { selected, cancelled ->
            if (cancelled || selected == null) {
                completion(ResourceOperationCallback.cancelled(""))
                return@show
            }
            // An id that matches no constant falls back to none, which operation() reports as
            // cancelled with the name "none".
            val selectedOp = Operation.entries.firstOrNull { it.name == selected } ?: Operation.none
            // The selection callback fires before the handler, so callers learn the choice even
            // when the handler later cancels, for example to prompt a login.
            onOperationSelected(selectedOp)
            operation(resource, selectedOp, context, completion)
        }
    }

    /**
     * Maps an Operation to its handler. It skips the activity and option checks of
     * executeOperation, so callers can run a handler directly.
     */
    fun operation(
        resource: Comment,
        operation: Operation,
        context: Map<String, Any>? = null,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        when (operation) {
            Operation.like -> like(resource, completion)
            Operation.unlike -> unlike(resource, completion)
            Operation.report -> report(resource, completion)
            Operation.delete -> delete(resource, completion)
            Operation.none -> completion(ResourceOperationCallback.cancelled(Operation.none.name))
        }
    }

    private fun like(resource: Comment, completion: (ResourceOperationCallback) -> Unit) {
        toggleCommentLike(Operation.like, resource, completion)
    }

    private fun unlike(resource: Comment, completion: (ResourceOperationCallback) -> Unit) {
        toggleCommentLike(Operation.unlike, resource, completion)
    }

    /**
     * Shared Like / Unlike handler: when not logged in, triggers login and cancels; when an
     * interaction on the same comment is already in flight, cancels; otherwise posts the
     * optimistic `COMMENT_LIKED` / `COMMENT_UNLIKED` notification, calls the like / unlike
     * service and, on failure, posts the reverted notification.
     */
    private fun toggleCommentLike(
        op: Operation,
        resource: Comment,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // Logged-out users are sent to login and the tap is reported as cancelled rather than
        // queued.
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }

        // The key depends only on the comment id, so like and unlike on the same comment share one
        // lock.
        val key = InteractionGuard.key("COMMENT", resource.id)
        if (!InteractionGuard.acquire(key)) {
            // already in flight — suppress
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }

        // For like, the optimistic name is COMMENT_LIKED and the revert is COMMENT_UNLIKED; unlike
        // swaps the two.
        val isLike = op == Operation.like
        val optimisticName = if (isLike) "COMMENT_LIKED" else "COMMENT_UNLIKED"
        val revertedName = if (isLike) "COMMENT_UNLIKED" else "COMMENT_LIKED"
        // Posted before the request so listeners can flip the UI at once, then reverted if the
        // call fails.
        postCommentLikeOptimistic(resource, optimisticName, "optimistic")

        // The process-level scope lets the request and the lock release finish after the screen
        // closes. Every branch below releases the key before completing, so leaving one out would
        // block later taps on this comment.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val param = mapOf(
                "resourceType" to "COMMENT",
                "resourceId" to resource.id,
            )
            try {
                val response = if (isLike) {
                    ActivityService.likeResource(param)
                } else {
                    ActivityService.unlikeResource(param)
                }
                // On success no second notification is posted, because the optimistic state
                // already matches the server.
                if (response.isSuccess) {
                    InteractionGuard.release(key)
                    completion(ResourceOperationCallback.succeeded(op.name))
                } else {
                    // Revert the optimistic flip.
                    postCommentLikeOptimistic(resource, revertedName, "reverted")
                    response.showErrorToast()
                    InteractionGuard.release(key)
                    completion(ResourceOperationCallback.failed(op.name))
                }
            } catch (e: Exception) {
                // A thrown exception is handled like a failed response, except that it shows the
                // generic unknown-error toast.
                postCommentLikeOptimistic(resource, revertedName, "reverted")
                App.instance.showErrorToast(
                    App.instance.getLanguageString(R.string.app_error_unknown),
                )
                InteractionGuard.release(key)
                completion(ResourceOperationCallback.failed(op.name))
            }
        }
    }

    /** Posts a like-state notification with the comment id and phase on the App source. */
    private fun postCommentLikeOptimistic(comment: Comment, name: String, phase: String) {
        // Payload carries the comment id and the phase ("optimistic" or "reverted"), so listeners
        // can tell a flip from its undo.
        PXCallCoordinator.postNotification(
            PXCallApp.Source.App,
            name,
            mapOf("id" to comment.id, "phase" to phase),
        )
    }

    /**
     * The activity check comes before the login check, so without a FragmentActivity the report
     * cancels without prompting a login. FragmentActivity is needed for supportFragmentManager to
     * host the confirmation dialog.
     */
    private fun report(resource: Comment, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }
        val dialog = AlertDialog.newInstance(
            appStr(R.string.comment_operation_report_popup_title),
            appStr(R.string.comment_operation_report_popup_description),
            appStr(R.string.app_confirm),
            appStr(R.string.app_cancel),
        )
        // A dialog result without the "action" key counts as not confirmed and cancels the report.
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { args ->
            if (!args.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.report.name))
                return@show
            }
            // Loading is shown for the request, and the finally block hides it on success, failure
            // or exception.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                App.instance.showLoading()
                try {
                    // Comment reports always send the fixed reason OFFENSIVE.
                    val param = mapOf(
                        "resourceId" to resource.id,
                        "resourceType" to "COMMENT",
                        "reason" to "OFFENSIVE",
                    )
                    val response = ActivityService.reportResource(param)
                    if (response.isSuccess) {
                        App.instance.showSuccessToast(appStr(R.string.comment_operation_report_success))
                        completion(ResourceOperationCallback.succeeded(Operation.report.name))
                    } else {
                        response.showErrorToast()
                        completion(ResourceOperationCallback.failed(Operation.report.name))
                    }
                } catch (e: Exception) {
                    // An exception is reported as failed without a toast, unlike a failed
                    // response.
                    completion(ResourceOperationCallback.failed(Operation.report.name))
                } finally {
                    App.instance.dismissLoading()
                }
            }
        }
    }

    /**
     * Uses the same activity check, login check, confirmation dialog and loading flow as report,
     * but with the delete strings and endpoint.
     */
    private fun delete(resource: Comment, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }
        val dialog = AlertDialog.newInstance(
            appStr(R.string.comment_operation_delete_popup_title),
            appStr(R.string.comment_operation_delete_popup_description),
            appStr(R.string.app_confirm),
            appStr(R.string.app_cancel),
        )
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { args ->
            if (!args.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.delete.name))
                return@show
            }
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                App.instance.showLoading()
                try {
                    // The delete endpoint takes the comment id under "id", not "resourceId" as
                    // report and like do.
                    val param = mapOf("id" to resource.id)
                    val response = ActivityService.deleteCommentById(param)
                    if (response.isSuccess) {
                        // Posted only after a confirmed delete and before completion, so listeners
                        // can drop the comment by id.
                        PXCallCoordinator.postNotification(
                            PXCallApp.Source.App,
                            "COMMENT_DELETED",
                            mapOf("id" to resource.id),
                        )
                        App.instance.showSuccessToast(
                            appStr(R.string.comment_operation_delete_success),
                        )
                        completion(ResourceOperationCallback.succeeded(Operation.delete.name))
                    } else {
                        response.showErrorToast()
                        completion(ResourceOperationCallback.failed(Operation.delete.name))
                    }
                } catch (e: Exception) {
                    completion(ResourceOperationCallback.failed(Operation.delete.name))
                } finally {
                    App.instance.dismissLoading()
                }
            }
        }
    }

    /**
     * Shared string lookup in the app's current language, also used by Operation.label.
     */
    internal fun appStr(id: Int): String = App.instance.getLanguageString(id)
}
