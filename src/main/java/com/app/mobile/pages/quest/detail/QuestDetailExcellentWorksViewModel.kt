/*
 * Keeps a paged, deduplicated list of outstanding quest entries for the selected contest and
 * exposes it, with a load status, as state flows. start sets the quest id and contests once and
 * fetches the first page. updateContests, selectContest and retry reset paging and refetch, while
 * loadMore appends the next page. Every fetch goes through request, which launches either a
 * refresh job or a load-more job that share the cursor, next-page flag and loading flag. A refresh
 * cancels any running job, and loadMore waits out an active refresh.
 */
package com.app.mobile.pages.quest.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.QuestEntry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class QuestDetailExcellentWorksViewModel : ViewModel() {

    private val _items = MutableStateFlow<List<QuestEntry>>(emptyList())
    val items: StateFlow<List<QuestEntry>> = _items.asStateFlow()

    private val _status = MutableStateFlow(QuestListStatus.Loading)
    val status: StateFlow<QuestListStatus> = _status.asStateFlow()
    /**
     * Plain field, not a flow: it is written before status becomes Error, so a collector reacting
     * to Error reads the matching message.
     */
    var errorMessage: String = ""
        private set

    private val _contests = MutableStateFlow<List<Contest>>(emptyList())
    val contests: StateFlow<List<Contest>> = _contests.asStateFlow()

    private val _selectedContestIndex = MutableStateFlow(0)
    val selectedContestIndex: StateFlow<Int> = _selectedContestIndex.asStateFlow()

    private var questId = ""
    private var initialized = false
    /**
     * Set from the last successful response and reset by every refresh path.
     */
    private var hasNextPage = true
    private var endCursor: String? = null
    private var loadingMore = false
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    fun start(questId: String, contests: List<Contest>) {
        // Runs once per view model; later calls, or calls with an empty quest id, are ignored and
        // do not refetch.
        if (initialized || questId.isEmpty()) return
        initialized = true
        this.questId = questId
        _contests.value = contests
        request(isRefresh = true)
    }

    fun updateContests(contests: List<Contest>) {
        if (!initialized) return
        // Only ids are compared, so a list with the same ids in the same order counts as unchanged
        // even if other fields differ.
        if (_contests.value.map { it.id } == contests.map { it.id }) return
        _contests.value = contests
        // Selection returns to the first contest because the old index may not fit the new list.
        _selectedContestIndex.value = 0
        endCursor = null
        hasNextPage = true
        _items.value = emptyList()
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    fun selectContest(index: Int) {
        if (index == _selectedContestIndex.value) return
        _selectedContestIndex.value = index
        endCursor = null
        hasNextPage = true
        _items.value = emptyList()
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    private fun currentContestId(): String =
        _contests.value.getOrNull(_selectedContestIndex.value)?.id ?: ""

    fun pagingHasNextPage(): Boolean = hasNextPage

    fun pagingEndCursor(): String = endCursor ?: ""

    fun loadMore() {
        if (loadingMore || !hasNextPage) return
        // Skipped during a refresh so an old cursor cannot append onto a list that is about to be
        // replaced.
        if (refreshJob?.isActive == true) return
        request(isRefresh = false)
    }

    fun retry() {
        // Items already shown stay until the refetched first page replaces them.
        endCursor = null
        hasNextPage = true
        _status.value = QuestListStatus.Loading
        request(isRefresh = true)
    }

    private fun request(isRefresh: Boolean) {
        val requestContestIndex = _selectedContestIndex.value
        if (isRefresh) {
            refreshJob?.cancel()
            loadMoreJob?.cancel()
            // Cleared here because the cancelled load-more job's finally block may run later.
            loadingMore = false
            refreshJob = viewModelScope.launch {
                try {
                    val resp = QuestService.getQuestOutstandingEntryList(param(cursor = null))
                    // The selection changed while waiting, so this response belongs to another
                    // contest and is dropped; the newer request sets the state.
                    if (_selectedContestIndex.value != requestContestIndex) return@launch
                    val data = resp.data
                    if (resp.isSuccess() && data != null) {
                        val newItems = data.items.distinctBy { it.id }
                        _items.value = newItems
                        hasNextPage = data.pageInfo.hasNextPage
                        endCursor = data.pageInfo.endCursor
                        _status.value = if (newItems.isEmpty()) QuestListStatus.Empty else QuestListStatus.Content
                    } else {
                        errorMessage = ErrorCode.getErrorDescription(resp)
                        _status.value = QuestListStatus.Error
                    }
                } catch (e: CancellationException) {
                    // Rethrown so cancellation by a newer request or by the scope ends the
                    // coroutine instead of being shown as an error.
                    throw e
                } catch (_: Exception) {
                    if (_selectedContestIndex.value != requestContestIndex) return@launch
                    errorMessage = questFallbackErrorMessage()
                    _status.value = QuestListStatus.Error
                }
            }
        } else {
            loadingMore = true
            loadMoreJob = viewModelScope.launch {
                try {
                    // For example, after a first page of 20 with endCursor c1, this sends cursor
                    // c1.
                    val resp = QuestService.getQuestOutstandingEntryList(param(cursor = endCursor))
                    val data = resp.data
                    // A failed page leaves items, status, cursor and hasNextPage unchanged, so the
                    // next loadMore asks for the same page.
                    if (!resp.isSuccess() || data == null) return@launch
                    // distinctBy keeps the first occurrence, so an entry repeated by a later page
                    // keeps its earlier position.
                    _items.value = (_items.value + data.items).distinctBy { it.id }
                    hasNextPage = data.pageInfo.hasNextPage
                    endCursor = data.pageInfo.endCursor
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    // 加载更多失败时静默处理
                } finally {
                    loadingMore = false
                }
            }
        }
    }

    private fun param(cursor: String?): Map<String, Any> {
        val m: MutableMap<String, Any> = mutableMapOf(
            "questId" to questId,
            "contestId" to currentContestId(),
            "size" to PAGE_SIZE
        )
        // The first page is requested with no cursor key at all.
        if (cursor != null) m["cursor"] = cursor
        return m
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
