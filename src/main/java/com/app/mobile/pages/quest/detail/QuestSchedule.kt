/*
 * Six nullable Long values giving start and end for submission, voting and announcement; any of
 * them may be null.
 */
package com.app.mobile.pages.quest.detail

data class QuestSchedule(
    val submissionStart: Long?,
    val submissionEnd: Long?,
    val votingStart: Long?,
    val votingEnd: Long?,
    val announcementStart: Long?,
    val announcementEnd: Long?
)
