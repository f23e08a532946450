/*
 * Seven sort orders for quest entry groups; each key other than DEFAULT comes in ASC and DESC
 * forms.
 */
package com.app.mobile.services.api.services

enum class MyQuestEntryGroupSort {
    DEFAULT,
    JOINED_AT_ASC,
    JOINED_AT_DESC,
    AWAIT_PRIZE_END_ASC,
    AWAIT_PRIZE_END_DESC,
    SUBMIT_END_ASC,
    SUBMIT_END_DESC,
}
