/*
 * Hands next to the injected requestPermission function, so that function decides when control
 * moves on.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.pages.main.MainTabBarTask

class RequestNotificationPermissionTask(
    private val requestPermission: ((() -> Unit) -> Unit)
) : MainTabBarTask {
    override suspend fun execute(next: () -> Unit) {
        requestPermission(next)
    }
}
