/*
 * Declares ten quest list orders: DEFAULT, RELEVANCE, and ascending and descending pairs over four
 * time fields.
 */
package com.app.mobile.services.api.services

enum class QuestListSort {
    DEFAULT,
    RELEVANCE,
    CREATED_AT_ASC,
    CREATED_AT_DESC,
    SUBMIT_END_ASC,
    SUBMIT_END_DESC,
    AWAIT_PRIZE_END_DESC,
    AWAIT_PRIZE_END_ASC,
    JOINED_AT_ASC,
    JOINED_AT_DESC,
}
