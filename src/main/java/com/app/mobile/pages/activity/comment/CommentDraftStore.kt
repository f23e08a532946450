/*
 * Keeps comment drafts in one process-wide map, so reopening the input for the same target
 * restores its text, mentions and photos. The init block runs on first access to the object. It
 * starts collecting the current-user flow in the process lifecycle scope.
 */
package com.app.mobile.pages.activity.comment

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

object CommentDraftStore {
    internal val drafts = mutableMapOf<String, CommentInputData>()

    init {
        // Watch for account switches so one user's drafts are not shown to another
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycleScope.launch {
            // The collector is seeded with the current user because a StateFlow replays its
            // current value to a new collector, and that replay must not count as a switch.
            Account.currentUserStateFlow.collect(UserChangeCollector(Account.currentUserStateFlow.value))
        }
    }

    fun keyOf(
        resourceType: String?, resourceId: String?, parentId: String?, replyToCommentId: String?
    ): String {
        // Nulls render as text, so ("POST", "42", null, null) gives "POST-42-null-null".
        return "$resourceType-$resourceId-$parentId-$replyToCommentId"
    }

    /**
     * The default is built and stored only when the key is absent.
     */
    fun getOrPut(key: String, default: () -> CommentInputData) = drafts.getOrPut(key, default)

    fun remove(key: String) {
        drafts.remove(key)
    }

    fun clear() = drafts.clear()
}
