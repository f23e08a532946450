/*
 * Loads a paginated list of a quest's award photographers, one subtab at a time, and tracks
 * whether the user follows each photographer. start runs once, storing the quest id and subtabs
 * before the first refresh; selectSubtab and retry reset paging and refresh, and loadMore appends
 * the next page using endCursor. Refreshes and load-mores run as separate jobs: a refresh cancels
 * both, and loadMore does nothing while a refresh is active. Each loaded page adds follow entries
 * to followedMap, and toggleFollow updates an entry once the server confirms.
 */
package com.app.mobile.pages.quest.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.QuestAwardPhotographer
import com.app.mobile.services.models.QuestDetailSubtab
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuestDetailAwardPhotographersViewModel : ViewModel() {

    private val _items = MutableStateFlow<List<QuestAwardPhotographer>>(emptyList())
    val items: StateFlow<List<QuestAwardPhotographer>> = _items.asStateFlow()

    private val _subtabs = MutableStateFlow<List<QuestDetailSubtab>>(emptyList())
    val subtabs: StateFlow<List<QuestDetailSubtab>> = _subtabs.asStateFlow()

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()

    private val _status = MutableStateFlow<QuestListStatus>(QuestListStatus.Loading)
    val status: StateFlow<QuestListStatus> = _status.asStateFlow()

    /**
     * A plain property rather than a flow; it is written just before status becomes Error, so
     * observers of status can read it then.
     */
    var errorMessage: String = ""
        private set

    /**
     * Keyed by user id. Entries are only added or replaced, never removed, so they survive subtab
     * switches and refreshes.
     */
    private val _followedMap = MutableStateFlow<Map<String, FollowState>>(emptyMap())
    val followedMap: StateFlow<Map<String, FollowState>> = _followedMap.asStateFlow()

    private var questId: String = ""
    private var endCursor: String? = null
    private var hasNextPage = true
    /**
     * Blocks overlapping load-more requests; cleared in the load-more finally block and when a
     * refresh starts.
     */
    private var loadingMore = false
    private var initialized = false
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    fun start(questId: String, subtabs: List<QuestDetailSubtab>) {
        // Only the first call takes effect; later calls are ignored even with a different questId.
        if (initialized) return
        initialized = true
        this.questId = questId
        _subtabs.value = subtabs
        request(isRefresh = true)
    }

    fun selectSubtab(index: Int) {
        // Reselecting the current tab is ignored. Otherwise items are cleared at once, so the
        // previous tab's rows are not shown while the new page loads.
        if (index == _selectedIndex.value) return
        _selectedIndex.value = index
        endCursor = null
        hasNextPage = true
        _items.value = emptyList()
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    fun loadMore() {
        if (loadingMore || !hasNextPage) return
        // A load-more started during a refresh would read a cursor the refresh is about to
        // replace.
        if (refreshJob?.isActive == true) return
        request(isRefresh = false)
    }

    fun retry() {
        // Unlike selectSubtab, existing items stay visible until the refresh replaces them.
        endCursor = null
        hasNextPage = true
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    private fun request(isRefresh: Boolean) {
        val tabIndex = _selectedIndex.value
        // subtab 不存在时使用空 id，请求时直接返回空页
        val subtabId = _subtabs.value.getOrNull(tabIndex)?.id.orEmpty()

        if (isRefresh) {
            // Cancelling the load-more job and clearing loadingMore stops an older append from
            // merging into the new list.
            refreshJob?.cancel()
            loadMoreJob?.cancel()
            loadingMore = false
            refreshJob = viewModelScope.launch {
                try {
                    val response = if (subtabId.isEmpty()) {
                        emptySuccessResponse()
                    } else {
                        QuestService.getQuestAwardPhotographerList(param(subtabId, cursor = null))
                    }
                    // tabIndex was captured before launching; if the user switched tabs meanwhile,
                    // the result belongs to a tab no longer shown and is dropped.
                    if (_selectedIndex.value != tabIndex) return@launch
                    val page = response.data
                    if (response.isSuccess() && page != null) {
                        // 按 (awardName, userId) 去重
                        val seen = HashSet<String>()
                        // filter keeps an item only when seen.add returns true. With keys
                        // "Gold:u1", "Gold:u1", "Silver:u1", the second item is dropped. Items
                        // with a null user all share "Gold:", so only the first of them is kept.
                        val deduped = page.items.filter { item ->
                            seen.add("${item.awardName}:${item.user?.id.orEmpty()}")
                        }
                        _items.value = deduped
                        hasNextPage = page.pageInfo.hasNextPage
                        endCursor = page.pageInfo.endCursor
                        initFollowStates(deduped)
                        _status.value = if (deduped.isEmpty()) QuestListStatus.Empty
                        else QuestListStatus.Content
                    } else {
                        errorMessage = ErrorCode.getErrorDescription(response)
                        _status.value = QuestListStatus.Error
                    }
                } catch (e: CancellationException) {
                    // Rethrown so coroutine cancellation ends the job and is not reported as an
                    // error.
                    throw e
                } catch (e: Exception) {
                    if (_selectedIndex.value != tabIndex) return@launch
                    errorMessage = questFallbackErrorMessage()
                    _status.value = QuestListStatus.Error
                }
            }
            return
        }

        loadingMore = true
        loadMoreJob = viewModelScope.launch {
            try {
                val response = if (subtabId.isEmpty()) {
                    emptySuccessResponse()
                } else {
                    // endCursor is read when the coroutine runs, so it is the value left by the
                    // latest completed page.
                    QuestService.getQuestAwardPhotographerList(param(subtabId, endCursor))
                }
                val page = response.data
                if (response.isSuccess() && page != null) {
                    // 追加后对全集按 (awardName, userId) 去重
                    val merged = _items.value + page.items
                    val seen = HashSet<String>()
                    _items.value = merged.filter { item ->
                        seen.add("${item.awardName}:${item.user?.id.orEmpty()}")
                    }
                    hasNextPage = page.pageInfo.hasNextPage
                    endCursor = page.pageInfo.endCursor
                    // Only the new page is passed; entries for earlier users already exist and
                    // would be skipped anyway.
                    initFollowStates(page.items)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // loadMore 失败：保持现有 _items
            } finally {
                // If the request failed, hasNextPage and endCursor are unchanged, so the next
                // loadMore retries the same cursor.
                loadingMore = false
            }
        }
    }

    // -- follow state --

    private fun initFollowStates(items: List<QuestAwardPhotographer>) {
        items.forEach { photographer ->
            val user = photographer.user ?: return@forEach
            // An existing entry is never overwritten, so a state changed by toggleFollow is not
            // reset by server data in a later page.
            if (user.id.isNotEmpty() && _followedMap.value[user.id] == null) {
                _followedMap.value = _followedMap.value + (
                    user.id to FollowState(
                        isFollowedByMe = user.isFollowedByMe,
                        isFollowingMe = user.isFollowingMe,
                        isLoading = false,
                    )
                )
            }
        }
    }

    /**
     * Returns null for users with no entry, including users whose id is empty.
     */
    fun getFollowState(userId: String): FollowState? = _followedMap.value[userId]

    fun toggleFollow(userId: String, currentlyFollowed: Boolean) {
        // The currentlyFollowed argument, not the stored flag, decides which endpoint is called.
        if (userId.isEmpty()) return
        if (!Account.isLogin()) {
            Account.login()
            return
        }
        // Only users that appeared in a loaded page can be toggled.
        val state = _followedMap.value[userId] ?: return
        // isLoading blocks a second tap until the first request finishes.
        if (state.isLoading) return
        _followedMap.value = _followedMap.value + (userId to state.copy(isLoading = true))
        viewModelScope.launch {
            try {
                val response = if (currentlyFollowed) {
                    UserService.unfollowUser(mapOf("id" to userId))
                } else {
                    UserService.followUser(mapOf("id" to userId))
                }
                // The entry is read again after the await, so the update builds on the current map
                // instead of the snapshot taken before the call.
                val cur = _followedMap.value[userId] ?: return@launch
                _followedMap.value = _followedMap.value + (userId to
                    if (response.isSuccess() && response.data == true) {
                        cur.copy(isFollowedByMe = !currentlyFollowed, isLoading = false)
                    } else cur.copy(isLoading = false))
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Clearing isLoading after an exception lets the user try again.
                _followedMap.value[userId]?.let { cur ->
                    _followedMap.value = _followedMap.value + (userId to cur.copy(isLoading = false))
                }
            }
        }
    }

    /**
     * The first page omits cursor; every request asks for PAGE_SIZE items.
     */
    private fun param(subTabId: String, cursor: String?): Map<String, Any> {
        val m = mutableMapOf<String, Any>(
            "questId" to questId,
            "subTabId" to subTabId,
            "size" to PAGE_SIZE,
        )
        if (cursor != null) m += "cursor" to cursor
        return m
    }

    // subtabId 为空时返回成功的空分页结果
    private fun emptySuccessResponse(): GraphqlResponse<GraphQLPagedResult<QuestAwardPhotographer>> =
        GraphqlResponse<GraphQLPagedResult<QuestAwardPhotographer>>().apply {
            httpStatus = 200
            data = GraphQLPagedResult()
        }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
