/*
 * Declares fifteen scenes behind a pixel change, covering recharges, monthly grants, rewards,
 * daily tasks, quest actions, short-term expiry and manual adjustments.
 */
package com.app.mobile.services.api.services

enum class PixelChangeScene {
    RECHARGE_PURCHASE,
    MONTHLY_LOGIN_GRANT,
    PLUS_MONTHLY_GRANT,
    PRO_MONTHLY_GRANT,
    ACTIVITY_REWARD,
    QUEST_REWARD,
    DAILY_TASK,
    PULSE_MIGRATION,
    AI_CRITIQUE,
    AI_TEXT_GENERATION,
    QUEST_ENTRY,
    QUEST_REVENGE_VOTE,
    QUEST_ADMIN_ADJUST,
    SHORT_TERM_EXPIRE,
    MANUAL_ADJUST,
}
