/*
 * Loads, for one photo, its latest quest and the first page of quest entry rankings, and publishes
 * both through one state flow. Construction starts two independent coroutines in viewModelScope,
 * and each writes only its own fields, so whichever finishes first shows first. Failures other
 * than cancellation become empty results rather than errors.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.MAX_RANKING_ROWS
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.PhotoQuestUiState
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.QuestCardData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.QuestRankingRow
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.toQuestCardData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.toRankingRows
import com.app.mobile.services.api.services.QuestService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 排行榜每次取 4 条：展示前 3 条，多出的一条用于判断是否还有更多 */
private const val RANKING_PAGE_SIZE = 4

class PhotoQuestViewModel(
    private val photoId: String,
) : ViewModel() {

    /**
     * Starts as the default state, and each loader merges its piece with update, so the two
     * concurrent writes never drop each other's fields.
     */
    private val _uiState = MutableStateFlow(PhotoQuestUiState())
    val uiState: StateFlow<PhotoQuestUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun cleanup() {
        viewModelScope.cancel()
    }

    /** Quest 卡片与排行榜并行请求，互不阻塞 */
    private fun load() {
        viewModelScope.launch {
            val quest = fetchActiveQuest()
            // A null quest is written as well, so activeQuest ends up null when the request fails
            // or returns no data.
            _uiState.update { it.copy(activeQuest = quest) }
        }
        viewModelScope.launch {
            val page = fetchRankingRows()
            // Rows are cut to MAX_RANKING_ROWS, and the more flag is set when the fetched rows
            // exceed that cap or the server reports another page. For example, four rows against a
            // cap of three set the flag even if hasNextPage is false.
            _uiState.update {
                it.copy(
                    rankingRows = page.rows.take(MAX_RANKING_ROWS),
                    hasMoreRankingRows = page.rows.size > MAX_RANKING_ROWS || page.hasNextPage,
                )
            }
        }
    }

    private suspend fun fetchActiveQuest(): QuestCardData? =
        try {
            QuestService.getResourceLatestQuest(
                mapOf(
                    "resourceId" to photoId,
                    "resourceType" to "PHOTO",
                ),
            ).data?.toQuestCardData()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation, such as from cleanup, ends the coroutine instead of
            // being treated as a failed request.
            throw e
        } catch (e: Exception) {
            null
        }

    /** 排行榜：请求失败或无数据时返回空页 */
    private suspend fun fetchRankingRows(): RankingPage =
        try {
            val page = QuestService.getResourceQuestEntryHistoryList(
                mapOf(
                    "resourceId" to photoId,
                    "resourceType" to "PHOTO",
                    "size" to RANKING_PAGE_SIZE,
                ),
            ).data
            if (page == null) {
                RankingPage()
            } else {
                RankingPage(
                    rows = page.items.toRankingRows(),
                    hasNextPage = page.pageInfo.hasNextPage,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure yields an empty page, which leaves the ranking empty and the more
            // flag false.
            RankingPage()
        }

    private data class RankingPage(
        val rows: List<QuestRankingRow> = emptyList(),
        val hasNextPage: Boolean = false,
    )
}
