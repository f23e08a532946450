/*
 * Unpacks a loosely typed argument map into the quest entry check, turning missing or non-string
 * values into empty strings.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.pages.quest.detail.QuestEntryPreflightChecker
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.models.QuestEntryAccess

suspend fun fetchQuestEntryAccess(data: Map<String, Any?>): GraphqlResponse<QuestEntryAccess> {
    // numToSubmit stays null when absent, and any Number is truncated to Int.
    return QuestEntryPreflightChecker.checkUserCanEnterQuest(
        data["questId"] as? String ?: "",
        data["skillLevel"] as? String ?: "",
        data["invitationCode"] as? String ?: "",
        (data["numToSubmit"] as? Number)?.toInt()
    )
}
