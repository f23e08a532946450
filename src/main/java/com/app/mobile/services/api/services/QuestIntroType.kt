/*
 * Declares twelve quest intro section kinds, from INTRO and RULES through JUDGES and SPONSORS to
 * CREATOR.
 */
package com.app.mobile.services.api.services

enum class QuestIntroType {
    INTRO,
    INSPIRATION,
    RULES,
    SCHEDULE,
    AWARDS,
    JUDGING_CRITERIA,
    JUDGES,
    INQUIRY,
    STATEMENT,
    SPONSORS,
    LICENSING_DESCRIPTION,
    CREATOR,
}
