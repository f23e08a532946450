/*
 * Reads the four activity open and close animation resources from the window's animation style. It
 * returns null when the window has no such style or none of the four resolves to a resource.
 */
package com.app.mobile.services.utils

import android.app.Activity

/**
 * 使用公共的 android.R.attr 常量读取 Activity 窗口动画；
 * 窗口无动画或四个动画都为 0 时返回 null。
 */
object WindowAnimationResolver {

    fun resolve(activity: Activity): WindowAnim? {
        val windowAnimations = activity.window.attributes.windowAnimations
        if (windowAnimations == 0) return null

        val attrs = intArrayOf(
            android.R.attr.activityOpenEnterAnimation,
            android.R.attr.activityOpenExitAnimation,
            android.R.attr.activityCloseEnterAnimation,
            android.R.attr.activityCloseExitAnimation
        )
        val array = activity.theme.obtainStyledAttributes(windowAnimations, attrs)
        try {
            // An attribute missing from the style counts as 0, the same as no animation.
            val openEnter = if (array.hasValue(0)) array.getResourceId(0, 0) else 0
            val openExit = if (array.hasValue(1)) array.getResourceId(1, 0) else 0
            val closeEnter = if (array.hasValue(2)) array.getResourceId(2, 0) else 0
            val closeExit = if (array.hasValue(3)) array.getResourceId(3, 0) else 0
            if (openEnter == 0 && openExit == 0 && closeEnter == 0 && closeExit == 0) return null
            return WindowAnim(openEnter, openExit, closeEnter, closeExit)
        } finally {
            // Recycled in finally so the TypedArray is released on both return paths.
            array.recycle()
        }
    }
}
