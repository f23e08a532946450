/*
 * Builds a Paging flow of mention-friend results for the query's string, loading ten items per
 * page, the first page included.
 */
package com.app.mobile.pages.activity.comment

import androidx.paging.Pager
import androidx.paging.PagingConfig

private fun CommentInputViewModel.getUserPages(query: Pair<String, Int>) = Pager(
            config = PagingConfig(pageSize = 10, initialLoadSize = 10),
            pagingSourceFactory = MentionFriendsPagingFactory(query.first, this)
        ).flow
