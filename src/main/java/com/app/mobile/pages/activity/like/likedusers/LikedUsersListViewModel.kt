/*
 * Shows a paged list of the users who liked one resource and tracks follow state for each user
 * shown. The Pager builds a PagingListPageSource whose load forwards the cursor and load size,
 * with the fixed resourceId and resourceType, to pageLoader. The resulting flow is cached in
 * viewModelScope. Follow state sits in a StateFlow map keyed by user id. An entry must be created
 * through initializeFollowState before setFollowLoading or updateFollowState can change it.
 * consumeFirstShow is a one-shot flag for the UI.
 */
package com.app.mobile.pages.activity.like.likedusers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.mobile.common.view.list.PagingListPageSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class LikedUsersListViewModel(
    private val resourceId: String,
    private val resourceType: LikeResourceType,
    private val pageLoader: LikedUsersPageLoader = LikedUsersPageLoader.Default
) : ViewModel() {
    
    /**
     * Factory for creating LikedUsersListViewModel with direct parameters
     */
    companion object {
        fun provideFactory(
            resourceId: String,
            resourceType: LikeResourceType,
        ) = viewModelFactory {
            initializer {
                // No pageLoader is passed here, so ViewModels built through this factory always
                // use LikedUsersPageLoader.Default.
                LikedUsersListViewModel(
                    resourceId = resourceId,
                    resourceType = resourceType
                )
            }
        }
    }
    
    /**
     * Both the first load and later loads request 20 items. The factory lambda returns a new page
     * source each time Paging asks for one, for example after invalidation.
     */
    private val pager = Pager(
        config = PagingConfig(pageSize = 20, initialLoadSize = 20),
        pagingSourceFactory = {
            object : PagingListPageSource<User>() {
                override suspend fun load(
                    cursor: String,
                    loadSize: Int
                ): GraphqlResponse<GraphQLPagedResult<User>> {
                    // Only the cursor and load size vary per page; the resource id and type come
                    // from the constructor.
                    return pageLoader.load(resourceId, resourceType, cursor, loadSize)
                }
            }
        }
    )

    /**
     * cachedIn keeps the loaded pages for the ViewModel's lifetime, so a new collector gets the
     * cached data instead of starting again from the first page.
     */
    internal val likedUsersFlow = pager.flow.cachedIn(viewModelScope)
    
    fun getLikedUsersFlow(): Flow<PagingData<User>> = likedUsersFlow
    
    // First show flag
    private var firstShow = true
    
    /**
     * Check if this is the first show and mark as false
     * Returns true only once, then false for subsequent calls
     */
    fun consumeFirstShow(): Boolean {
        // The first call returns true and every later call on the same instance returns false.
        if (firstShow) {
            firstShow = false
            return true
        }
        return false
    }
    
    // Follow state management
    private val _followedMap = MutableStateFlow<Map<String, FollowState>>(emptyMap())
    val followedMap: MutableStateFlow<Map<String, FollowState>> = _followedMap
    
    // Get follow state for a user
    fun getFollowState(userId: String): FollowState? {
        return _followedMap.value[userId]
    }

    
    // Initialize follow state for a user
    fun initializeFollowState(userId: String, isFollowedByMe: Boolean, isFollowingMe: Boolean) {
        // An existing entry is left alone. If a user was followed locally and a reloaded page
        // reports isFollowedByMe = false, the local state stays.
        if (_followedMap.value[userId] == null) {
            // The map plus operator returns a new map, and assigning it to value is what makes
            // collectors of followedMap receive an update.
            _followedMap.value += (userId to FollowState(isFollowedByMe, isFollowingMe, false))
        }
    }
    
    // Set loading state for follow operation
    fun setFollowLoading(userId: String, isLoading: Boolean) {
        // Ids that were never initialized are ignored rather than added.
        val current = _followedMap.value[userId] ?: return
        _followedMap.value += (userId to current.copy(isLoading = isLoading))
    }
    
    // Update follow state when follow operation completes
    fun updateFollowState(userId: String, isFollowed: Boolean) {
        val current = _followedMap.value[userId] ?: return
        // isLoading is cleared together with the new follow result, while isFollowingMe keeps its
        // earlier value.
        _followedMap.value += (userId to current.copy(isFollowedByMe = isFollowed, isLoading = false))
    }

}
