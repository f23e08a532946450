/*
 * Three tabs for grouping quest entries: ALL, ONGOING and ENDED.
 */
package com.app.mobile.services.api.services

enum class MyQuestEntryGroupTab {
    ALL,
    ONGOING,
    ENDED,
}
