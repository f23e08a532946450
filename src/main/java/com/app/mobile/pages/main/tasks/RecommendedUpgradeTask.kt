/*
 * Shows AppUpgradeManager's recommended upgrade when it asks for one and otherwise calls next. A
 * false return from the show call also means next is called here, not by onFinished.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.pages.main.MainTabBarTask
import com.app.mobile.services.upgrade.AppUpgradeManager

class RecommendedUpgradeTask : MainTabBarTask {
    override suspend fun execute(next: () -> Unit) {
        if (!AppUpgradeManager.shouldRecommendUpgrade()) {
            next()
            return
        }

        if (!AppUpgradeManager.showRecommendedUpgrade(onFinished = next)) {
            next()
        }
    }
}
