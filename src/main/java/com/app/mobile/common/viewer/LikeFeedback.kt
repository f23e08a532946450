/*
 * Provides the like feedback helpers: a haptic whose constant depends on the SDK level, and a
 * reduced-motion check based on the animator duration scale. Both decisions sit in plain
 * functions, so they can be called with any value, not only the device's own.
 */
package com.app.mobile.common.viewer

import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** 点赞触感反馈。 */
fun performLikeHapticFeedback(view: View) {
    view.performHapticFeedback(likeHapticFeedbackConstant(Build.VERSION.SDK_INT))
}

fun likeHapticFeedbackConstant(sdkInt: Int): Int =
    if (sdkInt >= Build.VERSION_CODES.R) {
        HapticFeedbackConstants.CONFIRM
    } else {
        HapticFeedbackConstants.KEYBOARD_TAP
    }

/**
 * 给爱心动画用的"减弱动画"检测。
 *
 * 系统"动画时长缩放"全关（`ANIMATOR_DURATION_SCALE = 0`）时视为偏好减弱动画。
 * 读值来自 `Settings.Global.ANIMATOR_DURATION_SCALE`，缺省为 1。
 */
@Composable
fun rememberReducedMotion(): Boolean {
    val context = LocalContext.current
    // 用 remember(context) 缓存一次，避免每次重组都读 Settings.Global。
    return remember(context) {
        // The value is remembered per context, so a change to the setting during this composition
        // is not picked up.
        val scale = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        isReducedMotion(scale)
    }
}

/** 纯函数：动画时长缩放为 0 即视为减弱动画。 */
fun isReducedMotion(animatorDurationScale: Float): Boolean = animatorDurationScale == 0f
