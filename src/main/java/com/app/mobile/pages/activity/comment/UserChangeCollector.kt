/*
 * Compares each emitted user with the last non-null one and clears every stored draft in place
 * when the id differs.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.foundation.text.input.clearText
import com.app.mobile.services.models.User
import kotlinx.coroutines.flow.FlowCollector

internal class UserChangeCollector(private var lastUser: User?) : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        // Wipe every draft's content when a different user logs in
        if (lastUser != null && value != null && value.id != lastUser?.id) {
            for (data in CommentDraftStore.drafts.values) {
                data.atUserList.clear()
                data.commentPhotos.clear()
                data.state.clearText()
            }
        }
        if (value != null) lastUser = value
    }
}
