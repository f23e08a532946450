/*
 * Loads mention candidates page by page through fetch, filtered by keyword. After the first page
 * loads, it reports a MentionEmptyHint to onHint, derived from the keyword, the request's success
 * and the item count.
 */
package com.app.mobile.pages.activity.comment

import com.app.mobile.common.view.list.PagingListPageSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.User
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class MentionFriendsPageSource(
    private val keyword: String,
    private val onHint: (MentionEmptyHint) -> Unit,
    // Defaults to the user service's friend list.
    private val fetch: suspend (Map<String, Any>) -> GraphqlResponse<GraphQLPagedResult<User>?> =
        UserService::getMyFriendList,
) : PagingListPageSource<User>() {

    init {
        // Clears any earlier hint as soon as a source is built, before its first load returns.
        onHint(MentionEmptyHint.NONE)
    }

    override suspend fun load(
        cursor: String,
        loadSize: Int,
    ): GraphqlResponse<GraphQLPagedResult<User>> {
        val response = fetch(mentionFriendsVariables(keyword, cursor, loadSize))
        // Only the first page reports a hint; a load cancelled meanwhile
        // reports nothing.
        if (cursor.isEmpty()) {
            // Throws CancellationException if the coroutine was cancelled during fetch, so an
            // outdated keyword's result never reaches onHint.
            coroutineContext.ensureActive()
            onHint(
                mentionEmptyHint(
                    keyword,
                    response.isSuccess,
                    response.data?.items?.size ?: 0,
                ),
            )
        }
        // Generic types are erased, so this cast does no runtime check on data.
        @Suppress("UNCHECKED_CAST")
        return response as GraphqlResponse<GraphQLPagedResult<User>>
    }
}
