package com.app.mobile.pages.main

/**
 * If next is never called the queue waits forever; extra calls are ignored.
 */
interface MainTabBarTask {
    /**
     * @param next 当前弹框处理完毕时调用，驱动队列继续执行下一任务
     */
    suspend fun execute(next: () -> Unit)
}
