/*
 * Names the four states a quest list can be shown in: loading, content, empty or error.
 */
package com.app.mobile.pages.quest.detail

enum class QuestListStatus {
    Loading,
    Content,
    Empty,
    Error,
}
