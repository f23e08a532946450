/*
 * Backs a screen that lists a quest's outstanding photographers. It fetches pages by cursor from
 * QuestService and keeps a per-user follow state that is changed through UserService. load starts
 * the first page once, loadMore appends later pages using the stored endCursor, and retry restarts
 * from the first page. Refresh and load-more each run in their own job: a refresh cancels both
 * before starting, and loadMore refuses to run while a refresh is active. Items, list status and
 * the follow map are exposed as StateFlows, while errorMessage is a plain property meant to be
 * read once status turns Error.
 */
package com.app.mobile.pages.quest.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 任务详情优秀摄影师列表页面 ViewModel
 *
 * 首次进入时 load(questId) → 分页加载数据 → loadMore() 加载更多
 * 重试 retry() → 重新拉取
 *
 * 关注管理：内部维护 Map<userId, FollowState>
 */
class QuestDetailExcellentPhotographersViewModel : ViewModel() {

    private companion object {
        /**
         * Sent as the size parameter on every page request.
         */
        const val PAGE_SIZE = 20
    }

    private val _items = MutableStateFlow<List<User>>(emptyList())
    val items: StateFlow<List<User>> = _items.asStateFlow()

    private val _status = MutableStateFlow(QuestListStatus.Loading)
    val status: StateFlow<QuestListStatus> = _status.asStateFlow()

    /**
     * Written before status is set to Error, so a collector reacting to Error reads the matching
     * text; load-more failures leave it unchanged.
     */
    var errorMessage = ""
        private set

    /** 关注状态映射 */
    private val _followedMap = MutableStateFlow<Map<String, FollowState>>(emptyMap())
    val followedMap: StateFlow<Map<String, FollowState>> = _followedMap.asStateFlow()

    private var questId: String = ""
    private var hasNextPage = true
    /**
     * A null endCursor means the first page, and hasNextPage false blocks loadMore until retry
     * resets both.
     */
    private var endCursor: String? = null
    private var initialized = false
    /**
     * Set synchronously before the load-more job launches, so a second loadMore call arriving
     * before the job starts is rejected.
     */
    private var loadingMore = false
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    fun load(questId: String) {
        // Only the first call with a non-empty id fetches; an empty id returns before initialized
        // is set, so a later call with a real id still works.
        if (initialized) return
        if (questId.isEmpty()) return
        initialized = true
        this.questId = questId
        request(isRefresh = true)
    }

    fun loadMore() {
        if (loadingMore || !hasNextPage) return
        // A running refresh will replace items and endCursor, so a page fetched with the old
        // cursor would be mixed into the refreshed list.
        if (refreshJob?.isActive == true) return
        request(isRefresh = false)
    }

    fun retry() {
        // The reset matters for later loadMore calls; the refresh itself always requests with a
        // null cursor.
        endCursor = null
        hasNextPage = true
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    private fun request(isRefresh: Boolean) {
        if (isRefresh) {
            // Cancelling both jobs and clearing loadingMore keeps an older response from
            // overwriting the new first page.
            refreshJob?.cancel()
            loadMoreJob?.cancel()
            loadingMore = false
            refreshJob = viewModelScope.launch {
                try {
                    val response = QuestService.getQuestOutstandingPhotographerList(
                        param(cursor = null)
                    )
                    val data = response.data
                    if (response.isSuccess && data != null) {
                        // distinctBy keeps the first occurrence per id, so ids [a, b, a] become
                        // [a, b].
                        val newItems = data.items.distinctBy { it.id }
                        this@QuestDetailExcellentPhotographersViewModel._items.value = newItems
                        hasNextPage = data.pageInfo.hasNextPage
                        endCursor = data.pageInfo.endCursor
                        initFollowStates(newItems)
                        _status.value = if (newItems.isEmpty()) QuestListStatus.Empty else QuestListStatus.Content
                    } else {
                        errorMessage = ErrorCode.getErrorDescription(response)
                        _status.value = QuestListStatus.Error
                    }
                } catch (exception: CancellationException) {
                    throw exception
                } catch (_: Exception) {
                    errorMessage = questFallbackErrorMessage()
                    _status.value = QuestListStatus.Error
                }
            }
            return
        }

        loadingMore = true
        loadMoreJob = viewModelScope.launch {
            try {
                val response = QuestService.getQuestOutstandingPhotographerList(param(cursor = endCursor))
                val data = response.data
                if (response.isSuccess && data != null) {
                    // Appends, then deduplicates while keeping earlier positions: current [a, b]
                    // plus page [b, c] gives [a, b, c].
                    this@QuestDetailExcellentPhotographersViewModel._items.value =
                        (this@QuestDetailExcellentPhotographersViewModel._items.value + data.items).distinctBy { it.id }
                    hasNextPage = data.pageInfo.hasNextPage
                    endCursor = data.pageInfo.endCursor
                    initFollowStates(data.items)
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (_: Exception) {
            } finally {
                // Runs on success, failure and cancellation, so loadMore is unblocked in every
                // case.
                loadingMore = false
            }
        }
    }

    /**
     * For the first page the cursor key is left out entirely rather than sent as null.
     */
    private fun param(cursor: String?): Map<String, Any> = buildMap {
        put("questId", questId)
        put("size", PAGE_SIZE)
        cursor?.let { put("cursor", it) }
    }

    /** 根据 API 返回的 User 对象初始化关注状态 */
    private fun initFollowStates(users: List<User>) {
        // Existing entries are never overwritten, so follow states toggled locally survive
        // refreshes and later pages that return the same user.
        users.forEach { user ->
            if (user.id.isNotEmpty() && _followedMap.value[user.id] == null) {
                _followedMap.value = _followedMap.value + (
                    user.id to FollowState(
                        isFollowedByMe = user.isFollowedByMe,
                        isFollowingMe = user.isFollowingMe,
                        isLoading = false
                    )
                )
            }
        }
    }

    /** 切换关注/取消关注状态 */
    fun toggleFollow(userId: String, currentlyFollowed: Boolean) {
        if (userId.isEmpty()) return
        if (!Account.isLogin()) {
            Account.login()
            return
        }
        // Only users already seeded into the map can be toggled, and an entry still marked
        // isLoading ignores repeat taps.
        val current = _followedMap.value[userId] ?: return
        if (current.isLoading) return

        // isLoading is set before the request so the check above blocks a second toggle while one
        // is in flight.
        _followedMap.value = _followedMap.value + (userId to current.copy(isLoading = true))

        viewModelScope.launch {
            try {
                val response = if (currentlyFollowed) {
                    UserService.unfollowUser(mapOf("id" to userId))
                } else {
                    UserService.followUser(mapOf("id" to userId))
                }
                // The map is read again after the call because other updates may have replaced it
                // while the request was pending.
                val now = _followedMap.value[userId] ?: return@launch
                // Success needs both isSuccess and a data value of true; otherwise only the
                // loading flag is cleared and isFollowedByMe keeps its value.
                if (response.isSuccess && response.data == true) {
                    _followedMap.value = _followedMap.value + (
                        userId to now.copy(isFollowedByMe = !currentlyFollowed, isLoading = false)
                    )
                } else {
                    _followedMap.value = _followedMap.value + (
                        userId to now.copy(isLoading = false)
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // On failure the entry is kept with isLoading cleared so the user can tap again.
                _followedMap.value[userId]?.let { s ->
                    _followedMap.value = _followedMap.value + (userId to s.copy(isLoading = false))
                }
            }
        }
    }
}
