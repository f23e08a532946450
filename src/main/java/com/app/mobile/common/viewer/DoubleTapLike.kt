/*
 * Turns a double tap in a media viewer into a like. handleDoubleTapLike resolves the target from
 * the config and stops early when there is no target or the tap is blocked. It then asks
 * decideDoubleTapLike, passing the login state and the liked state from config.likeState. Any
 * decision other than IGNORE plays the heart at the tap position, and the decision's flags then
 * gate the like request and the haptic. rememberLikeStateTracker keeps one tracker per composition
 * and feeds it notification broadcasts while its effect is running.
 */
package com.app.mobile.common.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset

import com.app.mobile.services.notification.NotificationRepository
import com.app.mobile.services.operations.PhotoGroupOperationManager
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.operations.VideoOperationManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

/**
 * 双击点赞就地分发：未登录忽略；[isLiked] 时只给反馈、不发点赞请求；否则点赞。
 */
fun decideDoubleTapLike(isLoggedIn: Boolean, isLiked: Boolean): DoubleTapLikeDecision = when {
    // Login is checked first, so a logged-out user is ignored even when the item is already liked.
    !isLoggedIn -> DoubleTapLikeDecision.IGNORE
    isLiked -> DoubleTapLikeDecision.HEART_ONLY
    else -> DoubleTapLikeDecision.LIKE
}

/**
 * 各媒体查看入口通用的点赞状态源：监听通知广播并转交给 [LikeStateTracker.onBroadcast]。
 * `LaunchedEffect(tracker)` 持有协程，composition 退出自动取消。
 */
@Composable
fun rememberLikeStateTracker(): LikeStateTracker {
    val tracker = remember { LikeStateTracker() }
    // Keyed on the remembered tracker, so the collector starts once per tracker instead of on each
    // recomposition.
    LaunchedEffect(tracker) {
        NotificationRepository.notificationFlow.collect { (type, data) -> tracker.onBroadcast(type, data) }
    }
    return tracker
}

/**
 * 双击就地点赞统一分发入口：供 `onDoubleTap` 回调一行调用。[playHeart] 播某入口自己的
 * overlay 爱心，[haptic] 触发某入口自己的触感反馈；接口仅未点赞时发送。
 *
 * @return 是否消费了本次双击
 */
fun handleDoubleTapLike(
    config: DoubleTapLikeConfig,
    position: Offset,
    playHeart: (Offset) -> Unit,
    haptic: () -> Unit,
): Boolean {
    // A null target returns false without calling blocked or onBlocked, which leaves the tap
    // unconsumed.
    val target = config.target() ?: return false
    if (config.blocked()) {
        config.onBlocked()
        // A blocked tap still runs onBlocked but reports false, so the caller treats the tap as
        // unconsumed.
        return false
    }
    val decision = decideDoubleTapLike(Account.isLogin(), config.likeState.isLiked(target))
    if (decision == DoubleTapLikeDecision.IGNORE) return false
    // The heart plays before any request is sent, and it plays for every decision except IGNORE.
    playHeart(position)
    if (decision.sendLike) sendDoubleTapLike(target, config.trackingContext())
    if (decision.haptic) haptic()
    return true
}

/**
 * 按题源调用对应 OperationManager 的 like，点赞方式标记为双击。
 */
private fun sendDoubleTapLike(
    target: DoubleTapLikeTarget,
    trackingContext: PXTracker.BusinessEventContext,
) {
    // Sets the like method on a copy of the caller's context, so the value passed in is not
    // changed.
    val ctx = trackingContext.copy(likeMethod = PXTracker.LikeMethod.DOUBLE_TAP)
    // Each branch passes an empty completion callback, so no result of the like call is handled
    // here.
    when (target) {
        // 以未点赞的副本发起 like 操作
        is DoubleTapLikeTarget.OfPhoto ->
            PhotoOperationManager.operation(target.photo.copy(isLikedByMe = false), PhotoOperationManager.Operation.like, trackingContext = ctx) { _ -> }
        is DoubleTapLikeTarget.OfPhotoGroup ->
            PhotoGroupOperationManager.operation(target.photoGroup.copy(isLikedByMe = false), PhotoGroupOperationManager.Operation.like, trackingContext = ctx) { _ -> }
        is DoubleTapLikeTarget.OfVideo ->
            VideoOperationManager.operation(target.video.copy(isLikedByMe = false), VideoOperationManager.Operation.like, trackingContext = ctx) { _ -> }
    }
}
