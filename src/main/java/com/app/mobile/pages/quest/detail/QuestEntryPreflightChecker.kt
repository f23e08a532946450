/*
 * Runs the quest-entry permission check with a loading indicator shown on the main thread before
 * the request and dismissed in a finally block, so the indicator closes even if the request
 * throws. The service response is returned unchanged.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.App
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.QuestEntryAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QuestEntryPreflightChecker {

    /**
     * 报名前统一做 preflight：校验参赛权限 + 邀请码。
     * - 调用期间会展示 loading，结束后自动关闭
     */
    suspend fun checkUserCanEnterQuest(
        questId: String,
        skillLevel: String,
        invitationCode: String = "",
        numToSubmit: Int? = null
    ): GraphqlResponse<QuestEntryAccess> {
        val normalizedInvitationCode = invitationCode.trim()

        // Main.immediate runs the block at once when the caller is already on the main thread,
        // avoiding a redundant dispatch.
        withContext(Dispatchers.Main.immediate) {
            App.instance.showLoading()
        }
        return try {
            val params = mutableMapOf<String, Any>(
                "questId" to questId,
                "skillLevel" to skillLevel,
                "invitationCode" to normalizedInvitationCode
            )
            // Null, zero or negative counts leave the numToSubmit key out of the request entirely.
            if (numToSubmit != null && numToSubmit > 0) {
                params["numToSubmit"] = numToSubmit
            }
            QuestService.checkUserCanEnterQuest(params)
        } finally {
            withContext(Dispatchers.Main.immediate) {
                App.instance.dismissLoading()
            }
        }
    }
}
