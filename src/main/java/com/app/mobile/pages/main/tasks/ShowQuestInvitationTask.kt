/*
 * Only for logged-in users, lets QuestInvitationManager show an invitation if eligible. When not
 * logged in, or when it reports nothing shown, next runs here.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.pages.main.MainTabBarTask
import com.app.mobile.services.quest.QuestInvitationManager
import com.app.mobile.services.usercenter.Account

class ShowQuestInvitationTask : MainTabBarTask {
    override suspend fun execute(next: () -> Unit) {
        if (!Account.isLogin()) {
            next()
            return
        }

        if (!QuestInvitationManager.showIfEligible(onFinished = next)) {
            next()
        }
    }
}
