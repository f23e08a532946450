/*
 * Seven quest tab kinds; ordinals follow the declaration order shown here.
 */
package com.app.mobile.services.api.services

enum class QuestTabType {
    INTRO,
    AWARD_PHOTOGRAPHERS,
    EXCELLENT_PHOTOGRAPHERS,
    AWARD_ENTRIES,
    EXCELLENT_ENTRIES,
    ALL_ENTRIES,
    MANAGE_EXCELLENT_ENTRIES
}
