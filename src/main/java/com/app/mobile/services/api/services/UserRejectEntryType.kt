/*
 * Sixteen rejection kinds covering quest state, submission window and limits, eligibility,
 * resources, licensing and account status; valueOf throws for any other name.
 */
package com.app.mobile.services.api.services

// 用户拒绝类型
enum class UserRejectEntryType {
    QUEST_FROZEN,
    SUBMISSION_ENDED,
    SKILL_LEVEL_NOT_MEET,
    GEO_FENCED,
    INVALID_INVITATION_CODE,
    PARTICIPANTS_FULL,
    SUBMISSION_LIMIT_REACHED,
    NOT_ENOUGH_ASSETS,
    DUPLICATE_RESOURCE,
    INVALID_NUMBER_IN_PHOTO_GROUP,
    LICENSING_MISSING,
    AIGC_NOT_ALLOWED,
    USER_STATUS_NOT_ACTIVE,
    INVALID_RESOURCE,
    SUBMISSION_NOT_STARTED,
    NEWCOMER_ONLY
}
