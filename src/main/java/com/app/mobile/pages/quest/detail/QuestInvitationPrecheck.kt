package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestEntryAccess

/**
 * Quest 详情 invitation 弹窗 **打开前** 的决策：是否应弹出 invitation，或先弹出 NEWCOMER_ONLY 拒绝。
 * `info == null` 时不拦截，仍走 invitation。
 */
object QuestInvitationPrecheck {
    sealed interface Next {
        object OpenInvitationDialog : Next
        data class ShowReject(val info: QuestEntryAccess) : Next
    }

    fun next(info: QuestEntryAccess?): Next =
        if (info != null && info.notAllowedEntryType == "NEWCOMER_ONLY") {
            Next.ShowReject(info)
        } else {
            Next.OpenInvitationDialog
        }
}
