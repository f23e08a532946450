/*
 * Keeps a nickname search query and turns each query into a fresh paged list of the user's
 * friends. Every change to the query flow makes flatMapLatest build a new Pager and drop the flow
 * of the old one. Each paging source asks UserService for pages filtered by that query. The merged
 * flow is cached in viewModelScope, so collectors that come back reuse the loaded pages.
 * setSearchQuery feeds both the pager and the UI state.
 */
package com.app.mobile.pages.activity.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.mobile.common.view.list.PagingListPageSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.User
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

class SelectFriendsViewModel : ViewModel() {
  sealed class UiState {
    data object Loading : UiState()

    data class Success(val searchQuery: String = "", val selectedId: String = "") : UiState()
  }

  /**
   * Starts as Loading, but init replaces it during construction, so collectors first see Success.
   */
  private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
  val uiState: StateFlow<UiState> = _uiState

  /**
   * Starts empty, so the first pager loads with nickname "".
   */
  private val _searchQuery = MutableStateFlow("")

  // 使用流程变换来根据搜索查询变化重新创建Pager
  @OptIn(ExperimentalCoroutinesApi::class)
  val friendsFlow: Flow<PagingData<User>> =
    _searchQuery
      .flatMapLatest { query ->
        // 根据查询变化创建新的Pager
        Pager(
          config = PagingConfig(pageSize = 20, initialLoadSize = 20),
          pagingSourceFactory = {
            // 分页数据源，从API获取好友数据
            object : PagingListPageSource<User>() {
              /**
               * The query comes from the flatMapLatest lambda, so each source keeps filtering by
               * the query its pager was built for, even after the query changes.
               */
              override suspend fun load(cursor: String, loadSize: Int): GraphqlResponse<GraphQLPagedResult<User>> {
                @Suppress("UNCHECKED_CAST")
                return UserService.getMyFriendList(
                  mapOf("size" to loadSize, "cursor" to cursor, "nickname" to query)
                ) as GraphqlResponse<GraphQLPagedResult<User>>
              }
            }
          }
        )
          .flow
      }
      .cachedIn(viewModelScope)

  init {
    _uiState.value = UiState.Success()
  }

  /**
   * 更新搜索查询
   * @param query 搜索字符串
   */
  fun setSearchQuery(query: String) {
    // StateFlow ignores a value equal to the current one, so setting the same query again builds
    // no new pager.
    _searchQuery.value = query
    val currentState = _uiState.value
    // The query reaches the pager in any state, but the UI state only mirrors it while in Success.
    if (currentState is UiState.Success) {
      _uiState.value = currentState.copy(searchQuery = query)
    }
  }
}
