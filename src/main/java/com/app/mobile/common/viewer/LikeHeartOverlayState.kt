/*
 * Keeps an observable list of heart bursts, where play appends one with a fresh id and the next
 * rotation in a fixed cycle, and remove drops a given instance.
 */
package com.app.mobile.common.viewer

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset

/**
 * 每次 [play] 追加一个 burst，通过 [remove] 移除。
 */
class LikeHeartOverlayState {
    private var nextId: Long = 0L
    private var nextRotationIndex: Int = 0
    internal val bursts: SnapshotStateList<LikeHeartBurst> = mutableStateListOf<LikeHeartBurst>()

    fun play(center: Offset, heartOnly: Boolean = false) {
        // 依次循环使用旋转角度
        val rotation = HEART_ROTATIONS_DEGREES[nextRotationIndex]
        // Wraps back to zero after the last angle, so with N angles the play after the Nth reuses
        // the first.
        nextRotationIndex = (nextRotationIndex + 1) % HEART_ROTATIONS_DEGREES.size
        bursts.add(
            LikeHeartBurst(
                id = nextId++,
                center = center,
                rotationDegrees = rotation,
                heartOnly = heartOnly
            )
        )
    }

    internal fun remove(burst: LikeHeartBurst) {
        bursts.remove(burst)
    }
}
