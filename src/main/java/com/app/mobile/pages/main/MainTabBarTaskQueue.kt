/*
 * Runs pop-up tasks in order under one Mutex, and starts each task only after the previous one
 * calls its next callback; isRunning reports an active run and is reset in finally, even when a
 * task throws.
 */
package com.app.mobile.pages.main

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 弹框任务队列：依次执行任务。
 *
 * 每个 Task 调用 next() 后，队列才继续执行下一个任务。
 * 全程持有 Mutex，确保同一时刻只有一个队列在执行。
 *
 * 结束（含异常）后置 isRunning = false。
 */
object MainTabBarTaskQueue {
    private const val TAG = "MainTabBarTaskQueue"
    private val mutex = Mutex()

    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

    suspend fun run(tasks: List<MainTabBarTask>): Int = mutex.withLock {
        _isRunning.value = true
        try {
            Log.i(TAG, "弹框任务执行开始")
            tasks.forEach { task ->
                val gate = CompletableDeferred<Unit>()
                // Calling next again has no effect, because a CompletableDeferred completes only
                // once.
                task.execute { gate.complete(Unit) }
                // If next is never called, this run stays suspended and keeps holding the lock.
                gate.await()
            }
            Log.i(TAG, "弹框任务执行完毕")
        } finally {
            _isRunning.value = false
        }
    }
}
