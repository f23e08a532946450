/*
 * Holds one quest's data as an immutable value: status, titles, sponsor, fees, prizes, scheduling
 * times kept as plain strings, and nested contests, tabs, intro groups and an optional creator. No
 * parsing or validation happens here, so any checks on these values are left to whatever code
 * reads them.
 */
package com.app.mobile.services.models

/**
 * Every parameter has a default, so Quest() with no arguments is valid. An unset field then reads
 * as "", 0, false or an empty list, which cannot be told apart from a real empty value; only
 * batchSubmissionLimit and creator use null to mean absent.
 */
data class Quest(
    val id: String = "",
    val status: String = "",
    val contestMode: String = "",
    val cycleType: String = "",
    val categories: List<String> = emptyList(),
    val title: String = "",
    val subtitle: String = "",
    val coverPhotoURL: String = "",
    val cardCoverPhotoURL: String = "",
    val coverPhotoCredit: String = "",
    val sponsor: String = "",
    val sponsorLogoURL: String = "",
    val sponsorDisplayMode: String = "",
    val entryFee: Int = 0,
    val submissionStartTime: String = "",
    val submissionEndTime: String = "",
    val votingStartTime: String = "",
    val votingEndTime: String = "",
    val announcementStartTime: String = "",
    val announcementEndTime: String = "",
    val prizeTotalValue: Int = 0,
    val isDynamicPrize: Boolean = false,
    val dynamicPrizeTotalValue: Int = 0,
    val isSyncToLicensing: Boolean = false,
    val skillLevels: List<String> = emptyList(),
    val isDeleted: Boolean = false,
    val difficulty: String = "",
    val numEntries: Int = 0,
    val headerLayout: String = "",
    val isInvitationNeeded: Boolean = false,
    val isAigcSubmissionAllowed: Boolean = false,
    val batchSubmissionLimit: Int? = null,
    val actualEntryFee: Int = 0,
    val contests: List<Contest> = emptyList(),
    val tabs: List<QuestDetailTab> = emptyList(),
    val introGroups: List<QuestIntroGroup> = emptyList(),
    val introHTMLURL: String = "",
    val externalEventURL: String = "",
    val externalEventRedirectMode: String = "",
    val externalEventMobileMode: String = "",
    val creator: User? = null
)
