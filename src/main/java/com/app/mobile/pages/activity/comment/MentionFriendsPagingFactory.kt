/*
 * A new factory is built for each search keyword. Every page source it creates posts its
 * first-page hint to the view model on viewModelScope, together with the keyword that source was
 * built for.
 */
package com.app.mobile.pages.activity.comment

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import com.app.mobile.services.models.User
import kotlinx.coroutines.launch

/**
 * Builds a [MentionFriendsPageSource]; forwards empty-hint updates to [CommentInputViewModel.applyMentionHint].
 */
internal class MentionFriendsPagingFactory(
  private val nickname: String,
  private val model: CommentInputViewModel,
) : () -> PagingSource<String, User> {
  override fun invoke() = MentionFriendsPageSource(nickname, { hint ->
    model.viewModelScope.launch {
      model.applyMentionHint(nickname, hint)
    }
  })
}
