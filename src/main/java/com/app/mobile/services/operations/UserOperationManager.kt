/*
 * Builds and runs the action menu for a user. `userRows` picks the allowed actions from the scene,
 * the login state, whether the user is the viewer, and the block flag. `executeOperation` either
 * runs a preset operation directly, or shows those rows in a bottom sheet and maps the picked name
 * back to an `Operation`. `operation` routes each case to a handler, which calls
 * `InteractionManager` and reports through `completion`. Block, unblock and follow changes are
 * broadcast through `PXCallCoordinator`, and follow toggles hold a per-user `InteractionGuard` key
 * so that requests do not overlap.
 */
package com.app.mobile.services.operations

import android.app.Activity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.activity.share.ShareManager
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

/**
 * 统一管理所有用户相关操作的控制逻辑。
 */
object UserOperationManager {

    /**
     * Every label in this object is resolved through this helper, so the text comes from
     * `App.instance` rather than from a passed-in context.
     */
    private fun appStr(id: Int): String = App.instance.getLanguageString(id)

    /**
     * The constant names are a contract: they become `opName` in each row and are parsed back with
     * `valueOf` after a sheet selection, so renaming one changes both the icon lookup and the
     * selection mapping.
     */
    enum class Operation {
        share,
        follow,
        unfollow,
        block,
        unblock,
        report,
        sendMessage,
        none;

        // Looks up the icon by constant name. It returns null when no drawable is registered for
        // that name.
        fun iconRes(): Int? = ResourceOperationIcons.drawableFor(name)

        fun label(): String = when (this) {
            share -> appStr(R.string.user_operation_share)
            follow -> appStr(R.string.user_operation_follow)
            unfollow -> appStr(R.string.user_operation_unfollow)
            block -> appStr(R.string.user_operation_block)
            unblock -> appStr(R.string.user_operation_unblock)
            report -> appStr(R.string.user_operation_report)
            sendMessage -> appStr(R.string.user_operation_sendmessage)
            // `none` never becomes a row; it only marks an unknown selection and resolves to a
            // cancelled callback.
            none -> ""
        }
    }

    /**
     * Only `FOLLOWING` and `SEARCH` share a menu. `USER_MAIN` has its own menu, and `NONE` always
     * yields no rows.
     */
    enum class Scene { FOLLOWING, SEARCH, USER_MAIN, NONE }

    /**
     * Plain row builder whose label and icon depend only on the operation, with no user state.
     */
    private fun row(op: Operation): ResourceOperation =
        ResourceOperation(
            opName = op.name,
            label = op.label(),
            iconRes = op.iconRes(),
        )

    /** follow/unfollow 的图标与文案随 isFollowingMe 切换。 */
    private fun row(op: Operation, ctx: PhotoOperationManager.UploaderContext): ResourceOperation {
        val title = when (op) {
            // When the user already follows the viewer, follow reads as a follow-back and unfollow
            // as ending a mutual follow. Otherwise the generic label is used.
            Operation.follow -> if (ctx.isFollowingMe) appStr(R.string.user_operation_follow_followback) else op.label()
            Operation.unfollow -> if (ctx.isFollowingMe) appStr(R.string.user_operation_unfollow_mutual) else op.label()
            else -> op.label()
        }
        val badge = when (op) {
            Operation.follow -> ResourceOperationIcons.followIcon()
            // Only the unfollow icon varies with `isFollowingMe`; the follow icon is fixed.
            Operation.unfollow -> ResourceOperationIcons.unfollowIcon(ctx.isFollowingMe)
            else -> ResourceOperationIcons.drawableFor(op.name)
        }
        return ResourceOperation(op.name, title, badge)
    }

    /** 各场景的用户操作条件表。 */
    fun userRows(ctx: PhotoOperationManager.UploaderContext, scene: Scene): List<ResourceOperation> {
        // For example, `USER_MAIN`, logged in, another user, `isBlockedByMe` true gives
        // `[sendMessage, report, unblock]`. `FOLLOWING` while logged out gives `[block]`.
        val rows = mutableListOf<ResourceOperation>()
        val loggedIn = Account.isLogin()

        // following / search：block 与 unblock 二选一；本人为空
        if (scene == Scene.FOLLOWING || scene == Scene.SEARCH) {
            if (!loggedIn) {
                rows.add(row(Operation.block))   // 未登录只能 block
                return rows
            }
            // When the uploader id equals the logged-in user's id, no actions are offered on
            // yourself.
            if (Account.currentUserStateFlow.value?.id == ctx.uploaderId) return rows  // 本人：空
            // Exactly one of block and unblock is added, chosen by the current block flag.
            if (ctx.isBlockedByMe) rows.add(row(Operation.unblock))   // 已屏蔽 → 仅解除屏蔽
            else rows.add(row(Operation.block))
            return rows
        }

        // 其他场景（NONE）：空
        if (scene != Scene.USER_MAIN) return rows

        // USER_MAIN
        if (!loggedIn) {
            // Logged-out users still see these three rows. Report then prompts a login when
            // picked.
            rows.add(row(Operation.sendMessage))
            rows.add(row(Operation.report))
            rows.add(row(Operation.block))
            return rows
        }
        if (Account.currentUserStateFlow.value?.id == ctx.uploaderId) return rows   // 本人：空
        rows.add(row(Operation.sendMessage))
        rows.add(row(Operation.report))
        if (ctx.isBlockedByMe) rows.add(row(Operation.unblock))    // 已屏蔽 → 仅解除屏蔽
        else rows.add(row(Operation.block))
        return rows
    }

    /**
     * Maps the `User` flags into the shared uploader context. `isRepostedByMe` is always false
     * here.
     */
    internal fun parseUploaderContext(resource: User): PhotoOperationManager.UploaderContext =
        PhotoOperationManager.UploaderContext(
            uploaderId = resource.id,
            isBlockedByMe = resource.isBlockedByMe,
            isFollowedByMe = resource.isFollowedByMe,
            isFollowingMe = resource.isFollowingMe,
            isRepostedByMe = false,
        )

    /**
     * A non-null `operation` skips the menu and the scene rules entirely. A null `operation` shows
     * the sheet built from `userRows`.
     */
    fun executeOperation(
        resource: User,
        context: Map<String, Any?>?,
        scene: Scene,
        operation: Operation?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // This check runs before any dispatch, so even share, which needs no activity, is
        // cancelled with "noActivity" when no activity is current.
        val activity = App.instance.currentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "noActivity")))
            return
        }

        operation?.let {
            operation(resource, it, trackingContext, completion)
            return
        }

        // `sendMessage` is dropped from the sheet. For example, `[sendMessage, report, unblock]`
        // becomes `[report, unblock]`.
        val ctx = parseUploaderContext(resource)
        val rows = userRows(ctx, scene)
            .filter { it.opName != Operation.sendMessage.name }
        // An empty list happens, for example, for the viewer's own profile or for scene `NONE`. It
        // cancels with "emptyOperations" instead of showing an empty sheet.
        if (rows.isEmpty()) {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "emptyOperations")))
            return
        }
        ResourceOperationBottomSheetView.show(
            activity = activity,
            rows = rows,
            title = appStr(R.string.user_operation_title),
        ) { selected, isCancel ->
            if (isCancel || selected == null) {
                // Dismissal, or a null selection, cancels with an empty operation name.
                completion(ResourceOperationCallback.cancelled(""))
                return@show
            }
            // `valueOf` throws on an unknown name. `runCatching` turns that into `none`, which
            // `operation` reports as cancelled("none").
            val op = runCatching { Operation.valueOf(selected) }.getOrNull() ?: Operation.none
            operation(resource, op, trackingContext, completion)
        }
    }

    fun operation(
        resource: User,
        operation: Operation,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // Each branch hands `completion` to its handler, which is responsible for calling it.
        when (operation) {
            Operation.share -> share(resource, completion)
            Operation.follow -> follow(resource, trackingContext, completion)
            Operation.unfollow -> unfollow(resource, trackingContext, completion)
            Operation.block -> block(resource, trackingContext, completion)
            Operation.unblock -> unblock(resource, trackingContext, completion)
            Operation.report -> report(resource, completion)
            Operation.sendMessage -> sendMessage(resource, completion)
            Operation.none -> completion(ResourceOperationCallback.cancelled("none"))
        }
    }

    /**
     * Share reports success right after starting the share call, without waiting for any result
     * from it.
     */
    private fun share(resource: User, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.share(resource.id, ShareResourceType.USER, ShareManager.userShareTitle(resource.displayName), "")
        completion(ResourceOperationCallback.succeeded(Operation.share.name, data = true))
    }

    private fun report(resource: User, completion: (ResourceOperationCallback) -> Unit) {
        // Report needs login: a logged-out user is sent to login and the report is cancelled, not
        // queued.
        if (!Account.isLogin()) {
            Account.login()  // 未登录：触发登录页，取消
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }
        InteractionManager.report(resource.id, ReportItemType.USER)
        completion(ResourceOperationCallback.succeeded(Operation.report.name, data = true))
    }

    private fun block(
        resource: User,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        val activity = App.instance.currentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.block.name))
            return
        }
        // The current block state is passed in, and `InteractionManager` reports the resulting
        // state as `nextBlocked`.
        val current = resource.isBlockedByMe
        InteractionManager.block(
            trackingContext = trackingContext,
            activity = activity,
            userId = resource.id,
            userDisplayName = resource.displayName,
            currentlyBlocked = current,
        ) { success, nextBlocked ->
            if (success) {
                // The event name follows `nextBlocked`, not the handler that ran. Block on an
                // already-blocked user therefore posts USER_UNBLOCKED if the state flips.
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    if (nextBlocked) "USER_BLOCKED" else "USER_UNBLOCKED",
                    mapOf("id" to resource.id, "isBlocked" to nextBlocked),
                )
            }
            completion(if (success) ResourceOperationCallback.succeeded(Operation.block.name, data = true) else ResourceOperationCallback.failed(Operation.block.name))
        }
    }

    private fun unblock(
        resource: User,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        val activity = App.instance.currentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.unblock.name))
            return
        }
        // This call matches the one in `block`; only the operation name reported to `completion`
        // differs.
        InteractionManager.block(
            trackingContext = trackingContext,
            activity = activity,
            userId = resource.id,
            userDisplayName = resource.displayName,
            currentlyBlocked = resource.isBlockedByMe,
        ) { success, nextBlocked ->
            if (success) {
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    if (nextBlocked) "USER_BLOCKED" else "USER_UNBLOCKED",
                    mapOf("id" to resource.id, "isBlocked" to nextBlocked),
                )
            }
            completion(if (success) ResourceOperationCallback.succeeded(Operation.unblock.name, data = true) else ResourceOperationCallback.failed(Operation.unblock.name))
        }
    }

    /**
     * `follow` and `unfollow` differ only in the operation name passed on. The actual direction
     * comes from `isFollowedByMe`.
     */
    private fun follow(
        resource: User,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) = toggleFollow(resource, Operation.follow, trackingContext, completion)

    private fun unfollow(
        resource: User,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) = toggleFollow(resource, Operation.unfollow, trackingContext, completion)

    private fun toggleFollow(
        resource: User,
        op: Operation,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        val activity = App.instance.currentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }
        // The guard key is per user id, so a second follow toggle on the same user is cancelled
        // while one is still in flight.
        val key = InteractionGuard.key("user", resource.id)
        // The activity check comes before `acquire`, so an early return never leaves the key held.
        if (!InteractionGuard.acquire(key)) {
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }
        // `onStateChanged` may fire more than once, with different phases. Each call posts a
        // notification carrying that phase.
        InteractionManager.follow(
            trackingContext = trackingContext,
            activity = activity,
            userId = resource.id,
            currentlyFollowed = resource.isFollowedByMe,
            onStateChanged = { isFollowed, phase ->
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    if (isFollowed) "USER_FOLLOWED" else "USER_UNFOLLOWED",
                    mapOf("id" to resource.id, "isFollowed" to isFollowed, "phase" to phase),
                )
            },
        ) { success, _ ->
            InteractionGuard.release(key)
            // The key is released before `completion` runs, so a caller that retries inside
            // `completion` can acquire it again.
            completion(
                if (success) ResourceOperationCallback.succeeded(op.name, data = true)
                else ResourceOperationCallback.failed(op.name)
            )
        }
    }

    /**
     * Reached only through a preset operation or a direct `operation` call, since the sheet
     * filters this row out. It always ends cancelled.
     */
    private fun sendMessage(resource: User, completion: (ResourceOperationCallback) -> Unit) {
        App.instance.showToast("等待接入")
        completion(ResourceOperationCallback.cancelled(Operation.sendMessage.name))
    }
}
