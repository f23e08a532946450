/*
 * Loads a quest's award entries page by page for the selected subtab and tracks follow state for
 * each entry's uploader. start and selectSubtab reset paging and call request with isRefresh true,
 * which replaces the list, while loadMore appends the page after endCursor. Both paths drop
 * results whose subtab selection changed while the call was in flight, and both deduplicate
 * entries by award name and entry id. Uploader follow flags are copied into followedMap once per
 * user, then changed only by toggleFollow, which marks the user as loading until the follow or
 * unfollow call returns.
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
import com.app.mobile.services.models.QuestAwardEntry
import com.app.mobile.services.models.QuestDetailSubtab
import com.app.mobile.services.models.getUploader
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Paged ViewModel for the award-work tab of a quest detail page. */
class QuestDetailAwardWorksViewModel : ViewModel() {
    private val _items = MutableStateFlow<List<QuestAwardEntry>>(emptyList())
    val items: StateFlow<List<QuestAwardEntry>> = _items.asStateFlow()

    private val _subtabs = MutableStateFlow<List<QuestDetailSubtab>>(emptyList())
    val subtabs: StateFlow<List<QuestDetailSubtab>> = _subtabs.asStateFlow()

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()

    private val _status = MutableStateFlow(QuestListStatus.Loading)
    val status: StateFlow<QuestListStatus> = _status.asStateFlow()

    /**
     * Set before status becomes Error, so a collector reacting to Error reads the message for that
     * failure.
     */
    var errorMessage: String = ""
        private set

    /**
     * Keyed by uploader id; an entry is added once, and after that only toggleFollow changes it.
     */
    internal val _followedMap = MutableStateFlow<Map<String, FollowState>>(emptyMap())
    val followedMap: StateFlow<Map<String, FollowState>> = _followedMap.asStateFlow()

    private var initialized = false
    /**
     * Only refreshes are tracked, so a new refresh can cancel the previous one; load-more jobs are
     * not stored.
     */
    private var refreshJob: Job? = null

    private var questId: String = ""
    /**
     * Null means the first page is requested, because param leaves out the cursor key when it is
     * null.
     */
    private var endCursor: String? = null
    private var hasNextPage = true
    private var loadingMore = false
    private var usesAwardSubtabs = true

    private companion object {
        const val PAGE_SIZE = 20
    }

    /**
     * Binds the quest and its subtabs once; calling again with the same arguments does nothing.
     * With award subtabs, a missing selected subtab completes with no award entries.
     */
    fun start(questId: String, subtabs: List<QuestDetailSubtab>, usesAwardSubtabs: Boolean) {
        // Subtab lists are compared by equality, so an equal but newly built list still counts as
        // a repeat call.
        if (initialized && this.questId == questId && _subtabs.value == subtabs && this.usesAwardSubtabs == usesAwardSubtabs) return
        initialized = true
        this.questId = questId
        _subtabs.value = subtabs
        this.usesAwardSubtabs = usesAwardSubtabs
        _selectedIndex.value = 0
        request(isRefresh = true)
    }

    fun selectSubtab(index: Int) {
        // Tapping the selected subtab again does nothing; retry is what reloads the current
        // subtab.
        if (index == _selectedIndex.value) return
        _selectedIndex.value = index
        endCursor = null
        hasNextPage = true
        _items.value = emptyList()
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    fun loadMore() {
        // Blocked while a refresh runs, so a load-more never reads an endCursor that the refresh
        // is about to replace.
        if (loadingMore || !hasNextPage || refreshJob?.isActive == true) return
        request(isRefresh = false)
    }

    fun retry() {
        endCursor = null
        hasNextPage = true
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    private fun request(isRefresh: Boolean) {
        // Compared with the live index after the call returns, so a page loaded for a subtab the
        // user has left is dropped.
        val requestedIndex = _selectedIndex.value
        val subtabId = _subtabs.value.getOrNull(_selectedIndex.value)?.id.orEmpty()
        if (isRefresh) {
            refreshJob?.cancel()
            // A load-more already in flight is not cancelled, but clearing the flag lets loadMore
            // start again once the new first page is in.
            loadingMore = false
            refreshJob = viewModelScope.launch {
                try {
                    val response =
                        if (usesAwardSubtabs && subtabId.isEmpty()) emptySuccessResponse()
                        else QuestService.getQuestAwardEntryList(param(subtabId, null))
                    if (_selectedIndex.value != requestedIndex) return@launch
                    val page = response.data
                    if (response.isSuccess() && page != null) {
                        // The first key wins: a page of (Gold,e1), (Gold,e1), (Silver,e1) keeps 2
                        // entries, and entries with no entry id share the key "Gold:".
                        val seen = HashSet<String>()
                        val deduped = page.items.filter { seen.add("${it.awardName}:${it.entry?.id.orEmpty()}") }
                        // Entries are deduplicated by award name and entry id together.
                        _items.value = deduped
                        hasNextPage = page.pageInfo.hasNextPage; endCursor = page.pageInfo.endCursor
                        // Only uploaders missing from followedMap are added, so a refresh does not
                        // overwrite follow changes made earlier.
                        initFollowStates(deduped)
                        _status.value = if (deduped.isEmpty()) QuestListStatus.Empty else QuestListStatus.Content
                    } else {
                        errorMessage = ErrorCode.getErrorDescription(response)
                        _status.value = QuestListStatus.Error
                    }
                } catch (error: CancellationException) {
                    // Rethrown so that cancelling the job on a newer refresh is not reported as an
                    // Error status.
                    throw error
                } catch (_: Exception) {
                    // A failure for a subtab that is no longer selected leaves the status of the
                    // current subtab unchanged.
                    if (_selectedIndex.value != requestedIndex) return@launch
                    errorMessage = questFallbackErrorMessage()
                    _status.value = QuestListStatus.Error
                }
            }
            return
        }
        loadingMore = true
        viewModelScope.launch {
            try {
                val response =
                    if (usesAwardSubtabs && subtabId.isEmpty()) emptySuccessResponse()
                    else QuestService.getQuestAwardEntryList(param(subtabId, endCursor))
                if (_selectedIndex.value != requestedIndex) return@launch
                val page = response.data
                if (response.isSuccess() && page != null) {
                    val seen = HashSet<String>()
                    // Existing items come first and keep their order. For example, 20 retained
                    // items plus a 20-item page with 2 repeats gives 38 items.
                    _items.value = (_items.value + page.items).filter { seen.add("${it.awardName}:${it.entry?.id.orEmpty()}") }
                    hasNextPage = page.pageInfo.hasNextPage; endCursor = page.pageInfo.endCursor
                    // Uses the raw page rather than the deduplicated list; repeat uploaders are
                    // skipped inside initFollowStates anyway.
                    initFollowStates(page.items)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // Keep the retained works when a subsequent page cannot be fetched.
            } finally {
                // Runs on success, failure and cancellation, so loadMore is not left blocked for
                // good.
                loadingMore = false
            }
        }
    }

    /**
     * Built with HTTP status 200 and a default paged result, and used in place of a service call
     * when award subtabs have no subtab id.
     */
    private fun emptySuccessResponse(): GraphqlResponse<GraphQLPagedResult<QuestAwardEntry>> =
        GraphqlResponse<GraphQLPagedResult<QuestAwardEntry>>().apply {
            httpStatus = 200; data = GraphQLPagedResult()
        }

    private fun param(subTabId: String, cursor: String?): Map<String, Any> = buildMap {
        // Page size is fixed at PAGE_SIZE (20) for both the first page and later pages.
        put("questId", questId); put("subTabId", subTabId); put("size", PAGE_SIZE)
        if (cursor != null) put("cursor", cursor)
    }

    fun getFollowState(userId: String): FollowState? = _followedMap.value[userId]

    private fun initFollowStates(edges: List<QuestAwardEntry>) {
        for (edge in edges) {
            val resource = edge.entry?.resource ?: continue
            val uploader = resource.getUploader() ?: continue
            // Uploaders with an empty id are never tracked, so toggleFollow ignores them.
            if (uploader.id.isNotEmpty() && _followedMap.value[uploader.id] == null) {
                _followedMap.value = _followedMap.value + (uploader.id to FollowState(
                    isFollowedByMe = uploader.isFollowedByMe,
                    isFollowingMe = uploader.isFollowingMe,
                    isLoading = false,
                ))
            }
        }
    }

    /** Follows or unfollows the user; requires login and ignores taps while a request is in flight. */
    fun toggleFollow(userId: String, currentlyFollowed: Boolean) {
        if (userId.isEmpty()) return
        if (!Account.isLogin()) { Account.login(); return }
        // Only users already seen in a loaded entry can be toggled; any other id is ignored.
        val current = _followedMap.value[userId] ?: return
        if (current.isLoading) return
        // The isLoading flag is set before the call, so repeated taps are dropped until the call
        // finishes.
        _followedMap.value = _followedMap.value + (userId to current.copy(isLoading = true))
        viewModelScope.launch {
            try {
                val response = if (currentlyFollowed) UserService.unfollowUser(mapOf("id" to userId))
                else UserService.followUser(mapOf("id" to userId))
                // Rereads the map after the call instead of reusing current, so any other change
                // made to this user's entry in the meantime is kept.
                val latest = _followedMap.value[userId] ?: return@launch
                // The follow flag flips only when the call succeeds and its data is exactly true;
                // otherwise only the loading flag is cleared.
                _followedMap.value = _followedMap.value + (userId to if (response.isSuccess()
                        && response.data == true) latest.copy(isFollowedByMe = !currentlyFollowed, isLoading = false)
                    else latest.copy(isLoading = false))
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                // On failure, the loading flag is cleared and the follow flag is left as it was.
                _followedMap.value[userId]?.let {
                    _followedMap.value = _followedMap.value + (userId to it.copy(isLoading = false))
                }
            }
        }
    }
}
