/*
 * Abstracts the clock and one-shot delayed actions, so a caller can cancel a pending action
 * through the returned handle.
 */
package com.app.mobile.pages.login.regionverify

/**
 * 倒计时调度抽象。
 */
interface RegionVerifyTimer {

    /** 当前时间（毫秒） */
    fun nowMs(): Long

    /** [delayMs] 毫秒后执行一次 [action]；返回可取消句柄 */
    fun schedule(delayMs: Long, action: () -> Unit): Cancellable

    fun interface Cancellable {
        fun cancel()
    }
}
