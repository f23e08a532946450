/*
 * Shows updated service terms when ServiceTermsUpdateManager returns content. A null content or a
 * false return from show sends control straight to next.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.pages.main.MainTabBarTask
import com.app.mobile.services.upgrade.ServiceTermsUpdateManager

class ServiceTermsUpdateTask : MainTabBarTask {
    override suspend fun execute(next: () -> Unit) {
        val content = ServiceTermsUpdateManager.contentIfNeeded() ?: run {
            next()
            return
        }

        if (!ServiceTermsUpdateManager.show(content, onFinished = next)) {
            next()
        }
    }
}
