package com.app.mobile.pages.activity.like.likedusers

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.app.mobile.common.view.PXEmptyView
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.common.view.list.PageList
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker

/**
 * Reusable composable that displays the list of users who liked a resource.
 *
 * Includes loading/error/empty states, paging, and follow/unfollow support.
 *
 * @param resoruceId The resource (post, comment, etc.) whose likers to list.
 * @param resourceType The type of the liked resource.
 * @param onUserClick Callback when a user item is tapped.
 * @param modifier Modifier for the root layout container.
 * @param loader Override for the page loader to use.
 */
@Composable
fun LikedUsersListContent(
    resoruceId: String,
    resourceType: LikeResourceType,
    onUserClick: (User) -> Unit = {},
    modifier: Modifier = Modifier,
    loader: LikedUsersPageLoader = LikedUsersPageLoader.Default
) {
  // Keyed by resource id so each resource gets its own view model in the same store. The factory
  // runs only when none exists for that key, so later changes to resourceType or loader do not
  // reach an existing one.
  val viewModel: LikedUsersListViewModel = viewModel(key = resoruceId) {
    LikedUsersListViewModel(
        resourceId = resoruceId,
        resourceType = resourceType,
        pageLoader = loader
    )
  }

  val users = viewModel.likedUsersFlow.collectAsLazyPagingItems()
  // Keyed by user id; a missing entry passes a null follow state to the item.
  val followedMap by viewModel.followedMap.collectAsStateWithLifecycle()
  // Null when not hosted in an activity; follow taps are then dropped.
  val activity = LocalActivity.current

  // The first show uses the initial load; every later entry refreshes the list.
  LaunchedEffect(Unit) {
    if (!viewModel.consumeFirstShow()) {
      users.refresh()
    }
  }

  // Each item seeds its follow state from the user's own flags before reading followedMap. A
  // follow tap marks the user loading, then only onRouteFollowState writes the result back; the
  // plain callback is ignored.
  PageList<User>(
      modifier = modifier,
      pageList = users,
      content = { _, user ->
        viewModel.initializeFollowState(
            userId = user.id,
            isFollowedByMe = user.isFollowedByMe,
            isFollowingMe = user.isFollowingMe
        )

        LikedUsersListItem(
            user = user,
            followState = followedMap[user.id],
            onFollowClick = { userId, isFollowing ->
              if (activity == null) return@LikedUsersListItem

              viewModel.setFollowLoading(userId, true)
              InteractionManager.follow(
                  trackingContext = PXTracker.BusinessEventContext(PXTracker.PageId.PROFILE),
                  activity = activity,
                  userId = userId,
                  currentlyFollowed = isFollowing,
                  onResult = { _, _ -> },
                  onStateChanged = { isFollowedAfter, _ ->
                    viewModel.updateFollowState(
                        userId = userId,
                        isFollowed = isFollowedAfter
                    )
                  }
              )
            },
            onUserClick = onUserClick,
            modifier = Modifier.fillMaxWidth()
        )
      },
      shimmer = { LikedUsersListSkeleton() },
      emptyState = { PXEmptyView(modifier = Modifier.fillMaxSize()) },
      errorContent = {
        PXErrorView(
            modifier = Modifier.fillMaxSize(),
            onReload = { users.refresh() }
        )
      },
      values = PaddingValues(horizontal = 24.dp),
      spacing = 24.dp
  )
}
