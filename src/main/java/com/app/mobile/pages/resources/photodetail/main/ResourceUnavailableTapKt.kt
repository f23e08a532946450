/*
 * Maps a resource type to how the unavailable top area treats taps, and picks the immersive target
 * when a double tap on the unavailable placeholder asks to toggle it. Both functions are pure
 * lookups with no shared state.
 */
@file:JvmName("ResourceUnavailableTapKt")

package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.services.models.ResourceType

/**
 * 将资源类型映射到顶区点击行为。
 */
fun resourceUnavailableTap(type: ResourceType): ResourceUnavailableTap = when (type) {
    ResourceType.PHOTO, ResourceType.PHOTO_GROUP -> ResourceUnavailableTap.IGNORE_DOUBLE_TAP
    ResourceType.VIDEO -> ResourceUnavailableTap.IGNORE_ALL_TAPS
}

/**
 * 不可用占位双击切换沉浸时，根据当前页面状态返回目标值；`null` 表示本次不切换。
 * 仅图片：普通态 → 沉浸；全屏态 → 退出沉浸；其他状态 → 不处理。
 */
fun resourceUnavailableImmersiveToggle(
    type: ResourceType,
    status: PhotoDetailStatus,
): Boolean? = when (type) {
    // Only PHOTO toggles; PHOTO_GROUP and VIDEO fall to the outer else and return null.
    ResourceType.PHOTO -> when (status) {
        PhotoDetailStatus.NORMAL -> true
        PhotoDetailStatus.FULL_SCREEN -> false
        else -> null
    }
    else -> null
}
