/*
 * Drives the start of voting. It checks login first, then has the host pick among the contests
 * matching the skill level. After the user picks one, it fetches rivals for that contest and opens
 * the vote page with the quest, contest and vote data.
 */
package com.app.mobile.pages.quest.detail

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.toBundle
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.Quest
import com.app.mobile.services.usercenter.Account

import kotlinx.coroutines.launch

internal object QuestVoteCoordinator {

    fun start(quest: Quest, skillLevel: String, host: QuestVoteHost) {
        // When not logged in, login is started and the flow stops; the caller must start it again
        // afterwards.
        if (!Account.isLogin()) {
            Account.login()
            return
        }
        val options = quest.contests.filter { it.skillLevel == skillLevel }
        // The list may be empty; the host decides what to show and calls back only with a chosen
        // contest.
        host.pickContest(options) { selected -> prefetchRivals(quest, selected) }
    }

    private fun prefetchRivals(quest: Quest, selected: Contest) {
        // The process lifecycle scope lasts for the process, so the request is not cancelled when
        // the calling screen goes away.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val params = mapOf(
                "questId" to quest.id,
                "contestId" to selected.id
            )
            val response = QuestService.getQuestVoteRivalsInfo(params)
            if (!response.isSuccess()) {
                App.getInstance().showErrorToast(
                    response.errorMessage.ifEmpty { App.getInstance().getString(R.string.app_error_unknown) }
                )
                return@launch
            }
            val voteData = response.data ?: emptyMap<String, Any>()
            // A missing or non-list "groups" entry counts as empty, which shows a toast and skips
            // navigation.
            val participants = (voteData["groups"] as? List<*>).orEmpty()
            if (participants.isEmpty()) {
                App.getInstance().showToast(App.getInstance().getString(R.string.questvote_nonewimage_title))
                return@launch
            }
            // The payload carries the whole voteData map along with the selected quest fields.
            val payload = mapOf(
                "quest" to mapOf(
                    "id" to quest.id,
                    "title" to quest.title,
                    "subtitle" to quest.subtitle,
                    "votingEndTime" to quest.votingEndTime
                ),
                "contest" to mapOf("id" to selected.id),
                "voteData" to voteData
            )
            Router.open("quest/vote", payload.toBundle())
        }
    }
}
