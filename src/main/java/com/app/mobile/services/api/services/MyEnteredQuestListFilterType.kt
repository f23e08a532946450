/*
 * Two filter fields for the entered-quest list: TITLE and IS_ENDED.
 */
package com.app.mobile.services.api.services

enum class MyEnteredQuestListFilterType {
    TITLE,
    IS_ENDED,
}
