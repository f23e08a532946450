/*
 * Shows the quest introduction through the view model until it has been dismissed once, keeping
 * that fact in a private shared-preferences flag.
 */
package com.app.mobile.pages.main.tasks

import android.content.Context
import com.app.mobile.App
import com.app.mobile.pages.main.MainTabBarTask
import com.app.mobile.pages.main.MainViewModel

class ShowQuestIntroductionTask(
    private val viewModel: MainViewModel
) : MainTabBarTask {
    private companion object {
        const val PREFERENCES = "quest_introduction"
        const val KEY_DISMISSED = "dismissed"
    }

    override suspend fun execute(next: () -> Unit) {
        val prefs = App.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_DISMISSED, false)) {
            next()
            return
        }
        // The flag is set only inside this callback, so an introduction whose callback never runs
        // is requested again the next time this task executes.
        viewModel.requestQuestIntroduction {
            prefs.edit().putBoolean(KEY_DISMISSED, true).apply()
            next()
        }
    }
}
