/*
 * Fetches pending quest invitations and, when a current activity exists, shows one dialog covering
 * all their ids, then records the popup as shown through QuestService. showIfEligible refuses to
 * start while a fetch is in progress or a dialog is open: isRequesting covers the fetch, and
 * isShowing runs from a successful show until the dialog's callback. The callback either opens the
 * detail page or dismisses the invitations in a coroutine on scope, and then calls onFinished.
 */
package com.app.mobile.services.quest

import androidx.core.os.bundleOf
import com.app.mobile.App
import com.app.mobile.Router
import com.app.mobile.pages.main.dialog.QuestInvitationDialogFragment
import com.app.mobile.services.api.services.QuestService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object QuestInvitationManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var isRequesting = false
    private var isShowing = false

    /**
     * Holds the joined id lists already displayed, so the same set of invitations is not shown
     * again while this object lives.
     */
    private val shownInvitationIds = linkedSetOf<String>()

    suspend fun showIfEligible(onFinished: () -> Unit): Boolean {
        if (isRequesting || isShowing) return false
        isRequesting = true
        try {
            val response = QuestService.questInvitationPending()
            val data = response.data ?: return false
            if (!response.isSuccess) return false
            val invitations = data["invitations"] as? List<Map<String, Any?>> ?: return false
            if (invitations.isEmpty()) return false

            val invitationIds = invitationIdsFrom(invitations)
            if (invitationIds.isEmpty()) return false

            // Ids keep their collection order, so the same invitations returned in a different
            // order form a different key.
            val key = invitationIds.joinToString(",")
            if (shownInvitationIds.contains(key)) return false

            val activity = App.instance.currentBaseActivity ?: return false
            val dialogShown = QuestInvitationDialogFragment.show(
                activity.supportFragmentManager,
                invitationIds,
                questTitleOf(invitations.firstOrNull())
            ) { result ->
                isShowing = false
                when (result["action"]) {
                    "view_details" -> {
                        Router.open("quest/invitation/detail", bundleOf(
                            "inviteIds" to ArrayList(invitationIds),
                            "entry" to "alert"
                        ))
                    }
                    "dismissed" -> {
                        // The callback is a plain lambda, so the suspend dismiss calls need their
                        // own launch; one id uses the single call and several ids use the batch
                        // call.
                        scope.launch {
                            if (invitationIds.size == 1) {
                                QuestService.dismissQuestInvitation(mapOf(
                                    "invitationId" to invitationIds.first()
                                ))
                            } else {
                                QuestService.batchDismissQuestInvitations(mapOf(
                                    "invitationIds" to invitationIds
                                ))
                            }
                        }
                    }
                }
                onFinished()
            }

            // The key is recorded only after the dialog actually appeared, so a failed show can be
            // retried on the next call.
            if (!dialogShown) return false
            shownInvitationIds.add(key)
            isShowing = true

            QuestService.markQuestInvitationPopupShown(mapOf(
                "invitationIds" to invitationIds
            ))

            return true
        } finally {
            // Runs on every exit, including early false returns and exceptions thrown by service
            // calls.
            isRequesting = false
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun questTitleOf(invitation: Map<String, Any?>?): String {
        if (invitation == null) return ""
        invitation["questTitle"]?.let { return it.toString() }
        val quest = invitation["quest"] as? Map<String, Any?>
        val title = quest?.get("title")?.toString()
        return title ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    private fun invitationIdsFrom(invitations: List<Map<String, Any?>>): List<String> {
        val ids = mutableListOf<String>()
        invitations.forEach { invitation ->
            (invitation["invitationIds"] as? List<Any>)?.forEach { ids.add(it.toString()) }
            invitation["id"]?.toString()?.let { ids.add(it) }

            val matchedPhotos = invitation["matchedPhotos"] as? List<Map<String, Any?>>
            matchedPhotos?.forEach { photo ->
                photo["invitationId"]?.toString()?.let { ids.add(it) }
            }

            val matchedResources = invitation["matchedResources"] as? List<Map<String, Any?>>
            matchedResources?.forEach { res ->
                res["invitationId"]?.toString()?.let { ids.add(it) }
            }
        }
        return ids.filter { it.isNotEmpty() }.distinct()
    }
}
