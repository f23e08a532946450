/*
 * Declares four skill levels: NONE, BEGINNER, AMATEUR and PRO, as bare constants.
 */
package com.app.mobile.services.api.services

enum class QuestSkillLevel {
    NONE,
    BEGINNER,
    AMATEUR,
    PRO,
}
