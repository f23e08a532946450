/*
 * Asks DeepLinkHelper to consume its pending URI, then calls next at once without waiting on any
 * result.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.pages.main.MainTabBarTask
import com.app.mobile.services.deeplink.DeepLinkHelper

class OpenDeepLinkTask : MainTabBarTask {
    override suspend fun execute(next: () -> Unit) {
        DeepLinkHelper.consumePendingUri()
        next()
    }
}
