package com.app.mobile.services.utils

/**
 * Activity 窗口动画的四个 `@anim` 资源 id。
 */
data class WindowAnim(
    val openEnter: Int,
    val openExit: Int,
    val closeEnter: Int,
    val closeExit: Int
)
