/*
 * Lets a screen show contest choices and report the picked contest.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.Contest

internal fun interface QuestVoteHost {
    fun pickContest(contests: List<Contest>, onSelect: (Contest) -> Unit)
}
