/*
 * Declares two contest modes, PK and JUDGE, with no extra data.
 */
package com.app.mobile.services.api.services

enum class QuestContestMode {
    PK,
    JUDGE,
}
