/*
 * Manages a cursor-paged list of quest entries for the selected contest, a second paged list of
 * the user's own entries exposed as `featured`, and a load status. `start` must come first with a
 * non-empty quest id. It stores the contests and runs a reset request, which fetches the first
 * main page and the first own-entries page at the same time. Contest changes, retries and
 * notifications clear the cursors and reset again, while `loadMore` and `loadMoreFeatured` append
 * further pages from the stored cursors. Coroutines compare the contest index captured at launch
 * with the current one before writing, so results for a contest the user has left are dropped.
 */
package com.app.mobile.pages.quest.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.notification.NotificationRepository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuestDetailAllWorksViewModel : ViewModel() {
    private companion object {
        /**
         * Page size for the main list, sent by `mainParam`; `myEntryParam` uses
         * `FEATURED_PAGE_SIZE` for the own-entries list.
         */
        const val PAGE_SIZE = 20
        const val FEATURED_PAGE_SIZE = 10
    }

    private val _featured = MutableStateFlow<List<QuestEntry>>(emptyList())
    val featured: StateFlow<List<QuestEntry>> = _featured.asStateFlow()

    private val _items = MutableStateFlow<List<QuestEntry>>(emptyList())
    val items: StateFlow<List<QuestEntry>> = _items.asStateFlow()

    private val _status = MutableStateFlow(QuestListStatus.Loading)
    val status: StateFlow<QuestListStatus> = _status.asStateFlow()

    /**
     * Written only just before status becomes `Error`; it is a plain property, not a flow, so it
     * should be read after `Error` is observed.
     */
    var errorMessage: String = ""
        private set

    private val _contests = MutableStateFlow<List<Contest>>(emptyList())
    val contests: StateFlow<List<Contest>> = _contests.asStateFlow()

    private val _selectedContestIndex = MutableStateFlow(0)
    val selectedContestIndex: StateFlow<Int> = _selectedContestIndex.asStateFlow()

    /**
     * Stays empty until `start` succeeds, and the notification collector and `refreshMyEntries` do
     * nothing while it is empty.
     */
    private var questId: String = ""
    private var initialized = false
    /**
     * A null cursor means the next request fetches the first page, and `hasNextPage` starts true
     * so the first `loadMore` is allowed.
     */
    private var endCursor: String? = null
    private var hasNextPage = true
    private var featuredEndCursor: String? = null
    private var featuredHasNext = true
    /**
     * These in-flight flags stop overlapping appends, and the stored jobs let a reset cancel work
     * that is still running.
     */
    private var loadingMore = false
    private var featuredLoadingMore = false
    private var refreshJob: Job? = null
    private var pageJob: Job? = null
    private var featuredJob: Job? = null

    init {
        viewModelScope.launch {
            // Collects for the whole ViewModel lifetime from construction, so events that arrive
            // before `start` are skipped by the empty-id check.
            NotificationRepository.notificationFlow.collect { (type, data) ->
                if (questId.isEmpty()) return@collect
                if ((data["quest"] as? String) != questId) return@collect
                if (type == "QUEST_ENTRY_WITHDRAWN") {
                    val entryId = data["entryId"] as? String
                    if (!entryId.isNullOrEmpty()) {
                        // Drops the withdrawn entry from the main list at once, before the
                        // own-entries reload below finishes.
                        _items.value = _items.value.filter { it.id != entryId }
                    }
                    refreshMyEntries()
                }
            }
        }
    }

    fun start(questId: String, contests: List<Contest>) {
        // Runs once. Later calls are ignored even with another quest id, but an empty id leaves
        // `initialized` false so a real id can still start it.
        if (initialized || questId.isEmpty()) return
        initialized = true
        this.questId = questId
        _contests.value = contests
        request(reset = true)
    }

    fun updateContests(contests: List<Contest>) {
        if (!initialized) return
        val oldIds = _contests.value.map { it.id }
        val newIds = contests.map { it.id }
        _contests.value = contests
        // The contests are replaced either way, but a reload happens only when ids differ in
        // membership or order; for example, going from [a, b] to [b, a] resets to index 0 and
        // reloads.
        if (oldIds == newIds) return
        _selectedContestIndex.value = 0
        endCursor = null
        hasNextPage = true
        featuredEndCursor = null
        featuredHasNext = true
        _items.value = emptyList()
        _featured.value = emptyList()
        _status.value = QuestListStatus.Loading
        request(reset = true)
    }

    fun selectContest(index: Int) {
        // The index is not bounds-checked; an out-of-range index makes `currentContestId` return
        // an empty id, which is then sent in requests.
        if (index == _selectedContestIndex.value) return
        _selectedContestIndex.value = index
        endCursor = null
        hasNextPage = true
        featuredEndCursor = null
        featuredHasNext = true
        _items.value = emptyList()
        _featured.value = emptyList()
        _status.value = QuestListStatus.Loading
        request(reset = true)
    }

    fun pagingHasNextPage(): Boolean = hasNextPage

    /**
     * A null cursor is reported as an empty string.
     */
    fun pagingEndCursor(): String = endCursor.orEmpty()

    fun loadMore() {
        // An append is refused while a reset is running, because the reset has just cleared
        // `endCursor` and its first page has not yet arrived.
        if (loadingMore || !hasNextPage || refreshJob?.isActive == true) return
        request(reset = false)
    }

    fun loadMoreFeatured() {
        if (featuredLoadingMore || !featuredHasNext || refreshJob?.isActive == true) return
        featuredLoadingMore = true
        featuredJob = viewModelScope.launch {
            try {
                val response = QuestService.getQuestMyEntryList(
                    myEntryParam(currentContestId(), featuredEndCursor)
                )
                val data = response.data
                if (response.isSuccess && data != null) {
                    // `distinctBy` keeps the first occurrence, so an entry already shown wins over
                    // a repeat of it in the new page.
                    _featured.value = (_featured.value + data.items).distinctBy { it.id }
                    featuredHasNext = data.pageInfo.hasNextPage
                    featuredEndCursor = data.pageInfo.endCursor
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { }
            finally {
                featuredLoadingMore = false
            }
        }
    }

    /**
     * The current lists stay visible until the reset request replaces them or sets `Error`.
     */
    fun retry() {
        endCursor = null
        hasNextPage = true
        featuredEndCursor = null
        featuredHasNext = true
        _status.value = QuestListStatus.Loading
        request(reset = true)
    }

    fun refreshEntriesIfCurrentContest(contestId: String) {
        // Refreshes only when the named contest is the one on screen; other contest ids are
        // ignored.
        if (!initialized || contestId.isEmpty() || contestId != currentContestId()) return
        request(reset = true)
    }

    fun refreshMyEntries() {
        if (questId.isEmpty()) return
        // This does not cancel other jobs, and a failed or unsuccessful response leaves every list
        // as it was.
        viewModelScope.launch {
            val contestIndex = _selectedContestIndex.value
            val response = runCatching {
                QuestService.getQuestMyEntryList(myEntryParam(currentContestId(), null))
            }.getOrNull()?.takeIf { it.isSuccess }
            val data = response?.data ?: return@launch
            // The result is dropped if the user switched contest while the request ran.
            if (_selectedContestIndex.value != contestIndex) return@launch
            _featured.value = data.items.distinctBy { it.id }
            featuredEndCursor = data.pageInfo.endCursor
            featuredHasNext = data.pageInfo.hasNextPage
            // Only promotes `Empty` to `Content`; it never turns `Content` into `Empty`.
            if (_status.value == QuestListStatus.Empty &&
                (_featured.value.isNotEmpty() || _items.value.isNotEmpty())
            ) {
                _status.value = QuestListStatus.Content
            }
        }
    }

    private fun currentContestId(): String {
        // Gives an empty id when the contest list is empty or the index is out of range.
        return _contests.value.getOrNull(_selectedContestIndex.value)?.id.orEmpty()
    }

    private fun request(reset: Boolean) {
        // Captured now and compared after each suspension to detect a contest switch.
        val contestIndex = _selectedContestIndex.value
        val contestId = currentContestId()

        if (reset) {
            // Cancelling the previous refresh and any page loads, and clearing both in-flight
            // flags, keeps a stale reset or page from finishing last. It also lets paging start
            // again once this refresh completes.
            refreshJob?.cancel()
            pageJob?.cancel()
            featuredJob?.cancel()
            loadingMore = false
            featuredLoadingMore = false
            refreshJob = viewModelScope.launch {
                // Starts the own-entries request alongside the main one. Because of `runCatching`,
                // its failure becomes null and cannot fail the parent.
                val featuredDeferred = async {
                    runCatching {
                        QuestService.getQuestMyEntryList(
                            myEntryParam(contestId = contestId, cursor = null)
                        )
                    }.getOrNull()
                }
                try {
                    val response = QuestService.getQuestEntryList(mainParam(contestId, null))
                    if (_selectedContestIndex.value != contestIndex) return@launch
                    val data = response.data
                    if (!response.isSuccess || data == null) {
                        // When the main list fails, the own-entries result is discarded and the
                        // whole screen shows `Error`.
                        featuredDeferred.cancel()
                        errorMessage = ErrorCode.getErrorDescription(response)
                        _status.value = QuestListStatus.Error
                        return@launch
                    }
                    val mainItems = data.items
                    _items.value = mainItems.distinctBy { it.id }
                    hasNextPage = data.pageInfo.hasNextPage
                    endCursor = data.pageInfo.endCursor

                    // A failed own-entries request is not an error: `featured` becomes empty and
                    // `featuredHasNext` false, so `loadMoreFeatured` stays idle until the next
                    // reset.
                    val featuredResponse = runCatching { featuredDeferred.await() }.getOrNull()
                    val featuredData = featuredResponse?.takeIf { it.isSuccess }?.data
                    if (_selectedContestIndex.value != contestIndex) return@launch
                    _featured.value = featuredData?.items?.distinctBy { it.id }.orEmpty()
                    featuredEndCursor = featuredData?.pageInfo?.endCursor
                    featuredHasNext = featuredData?.pageInfo?.hasNextPage ?: false

                    // For example, no main items with two own entries gives `Content`; only both
                    // lists being empty gives `Empty`.
                    _status.value = if (_items.value.isEmpty() && _featured.value.isEmpty()) QuestListStatus.Empty else QuestListStatus.Content
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation by a newer reset ends this coroutine without
                    // setting `Error`.
                    throw e
                } catch (_: Exception) {
                    if (_selectedContestIndex.value != contestIndex) return@launch
                    errorMessage = questFallbackErrorMessage()
                    _status.value = QuestListStatus.Error
                }
            }
        } else {
            // Set before launching so that a second synchronous `loadMore` is rejected at once.
            loadingMore = true
            pageJob = viewModelScope.launch {
                try {
                    val response = QuestService.getQuestEntryList(
                        mainParam(contestId, endCursor)
                    )
                    val data = response.data
                    if (response.isSuccess && data != null) {
                        _items.value = (_items.value + data.items).distinctBy { it.id }
                        hasNextPage = data.pageInfo.hasNextPage
                        endCursor = data.pageInfo.endCursor
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) { }
                finally {
                    // Runs on success, failure and cancellation, so paging can never stay blocked.
                    loadingMore = false
                }
            }
        }
    }

    private fun mainParam(contestId: String, cursor: String?): Map<String, Any> {
        return buildMap {
            put("questId", questId)
            put("contestId", contestId)
            put("size", PAGE_SIZE)
            // Leaving out the cursor asks the server for the first page.
            if (cursor != null) put("cursor", cursor)
        }
    }

    /**
     * Same shape as `mainParam`, but with the smaller own-entries page size.
     */
    private fun myEntryParam(contestId: String, cursor: String?): Map<String, Any> {
        return buildMap {
            put("questId", questId)
            put("contestId", contestId)
            put("size", FEATURED_PAGE_SIZE)
            if (cursor != null) put("cursor", cursor)
        }
    }
}
