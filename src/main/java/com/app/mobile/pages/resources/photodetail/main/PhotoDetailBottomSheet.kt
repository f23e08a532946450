/*
 * Renders the info panel of a photo, video or photo-group detail screen as the sheet of a
 * bottom-sheet scaffold whose main body is empty. The caller passes the sheet state, sizes and
 * providers; on each composition the sheet reads the current item and builds a ResourceInfoSheet
 * for that item's kind. Only photos also get a licensing badge, a quest view model and a critique
 * link. The sheet's expanded state is derived once and shared by the badge exposure tracking and
 * by every branch's ResourceInfoSheet. Navigation goes through Router with route strings and
 * Bundles, and tracking goes through PXTracker.
 */
package com.app.mobile.pages.resources.photodetail.main

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.pages.activity.comment.list.CommentListViewModel
import com.app.mobile.pages.resources.licensing.status.LicensingStatusActivity
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.pages.resources.photodetail.sheet.ResourceInfoSheet
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.PhotoQuestViewModel
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.toResourceDetailTabInfo
import com.app.mobile.pages.resources.photodetail.sheet.header.LicensingStatusBadge
import com.app.mobile.pages.resources.photodetail.sheet.header.toResourceBasic
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.ResourceType
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

/**
 * Item, expand height and view models arrive as provider lambdas, so they are read inside the
 * sheet content and can change without new arguments here. The comment and quest providers receive
 * the item they serve.
 */
@Composable
fun PhotoDetailBottomSheet(
    modifier: Modifier,
    scaffoldState: BottomSheetScaffoldState,
    photoInfoItemProvider: () -> ResourceItem,
    sheetPeekHeight: Dp,
    bottomPadding: Dp,
    expandHeightProvider: () -> Float,
    commentListViewModelProvider: (parent: ResourceItem) -> CommentListViewModel,
    questViewModelProvider: (parent: ResourceItem) -> PhotoQuestViewModel,
    onTrackEvent: (event: String, params: String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    onCommentClick: (Comment) -> Unit = {},
    onCommentLongClick: (Comment) -> Unit = {},
    onCommentAction: (action: Int, Comment) -> Unit = { _, _ -> },
    onUserClick: (User) -> Unit = {},
    onItemClick: (ResourceItem) -> Unit = {},
    isExpandable: (ResourceItem) -> Boolean = { false },
) {
    // Only the sheet content is built. The scaffold body is left empty, the drag handle is
    // removed, the shape comes from BottomSheetDefaults.HiddenShape and the width is unbounded.
    BottomSheetScaffold(
        sheetContent = {
            val expandHeight = with(LocalDensity.current) {
                // The provider returns pixels, converted here with the current density. The column
                // below is then kept at least 1 dp taller than the peek height: a provider
                // returning 0 with a 56 dp peek still gives 57 dp.
                expandHeightProvider().toDp()
            }
            val connection = remember {
                // Remembered without keys, so one connection object serves the sheet for as long
                // as it stays in composition.
                object : NestedScrollConnection {
                    // Consume the leftover vertical fling so it does not move the sheet.
                    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                        // The returned velocity counts as consumed: all of the vertical remainder,
                        // none of the horizontal.
                        return available.copy(x = 0f)
                    }
                }
            }

            Column(
                modifier = Modifier
                    .nestedScroll(connection)
                    .fillMaxWidth()
                    .height(expandHeight.coerceAtLeast(sheetPeekHeight + 1.dp))
                    .padding(
                        bottom = bottomPadding,
                    ),
            ) {
                // Read again each time this column recomposes, so the branch below follows the
                // provider's current item.
                val item = photoInfoItemProvider()
                // derivedStateOf makes readers recompose only when the expanded flag flips, not on
                // every sheet state change. It is rebuilt if a different scaffold state is passed.
                val isExpanded by remember(scaffoldState) {
                    derivedStateOf { scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded }
                }
                // Photos get a licensing badge, quest state and critique link. Videos and photo
                // groups get only the header data, comments and navigation callbacks.
                when (item) {
                    is ResourceItem.PhotoItem -> {
                        val photo = item.photo
                        // Each mapping below is recomputed only when the photo object changes, not
                        // on every recomposition.
                        val resourceBasic = remember(photo) {
                            photo.toResourceBasic()
                        }
                        val detailTabInfo = remember(photo) {
                            photo.toResourceDetailTabInfo()
                        }
                        // May be null; exposure tracking below checks for that.
                        val licensingStatusBadge = remember(photo) {
                            LicensingStatusBadge.from(photo)
                        }
                        // Restarts whenever the photo id, badge or expanded flag changes. The
                        // exposure event therefore fires again each time the sheet reaches
                        // Expanded while a badge is present.
                        LaunchedEffect(photo.id, licensingStatusBadge, isExpanded) {
                            if (isExpanded && licensingStatusBadge != null) {
                                // Nothing is sent when the photo has no licensing data or no
                                // status.
                                photo.licensing?.status?.let { status ->
                                    PXTracker.trackDetailLicensingStatus(
                                        photoId = photo.id,
                                        status = status,
                                        isExpose = true,
                                    )
                                }
                            }
                        }
                        // Collected with the lifecycle, so uploader checks follow login and
                        // logout.
                        val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
                        // Yields a click handler only for the photo's uploader when a licensing id
                        // exists. Otherwise it yields null, which is handed to ResourceInfoSheet
                        // as onClose.
                        val onClickLicensingStatus = remember(currentUser, photo) {
                            val licensingId = photo.licensing?.id
                            val currentUserId = currentUser?.id
                            // A null or empty current id never matches. This stops a logged-out
                            // viewer from matching a photo whose uploader id is also empty.
                            val isPhotoUploader = !currentUserId.isNullOrEmpty() && currentUserId == photo.uploader?.id
                            if (licensingId != null && isPhotoUploader) {
                                {
                                    // Logs the click (isExpose false) before navigating, paired
                                    // with the exposure event above.
                                    photo.licensing?.status?.let { status ->
                                        PXTracker.trackDetailLicensingStatus(
                                            photoId = photo.id,
                                            status = status,
                                            isExpose = false,
                                        )
                                    }
                                    // The licensing id captured when the handler was built is
                                    // passed, not a fresh read.
                                    val bundle = LicensingStatusActivity.getBundle(licensingId)
                                    Router.open("licensing/status", bundle)
                                }
                            } else {
                                null
                            }
                        }
                        // A new quest view model is requested from the provider only when the item
                        // key changes.
                        val questViewModel = remember(item.key) { questViewModelProvider(item) }
                        val questUIState by questViewModel.uiState.collectAsStateWithLifecycle()
                        // An empty string stands for "no public critique report" when the report
                        // or its task id is null.
                        val photoQuest = photo.publicAiCritiqueReport?.taskId ?: ""
                        // Keyless remember is enough because the handler uses only its argument.
                        val onPhotoQuestClick = remember {
                            { questTaskId: String ->
                                val bundle = Bundle()
                                // The detail page receives the task id and a read-only flag.
                                bundle.putString("id", questTaskId)
                                bundle.putBoolean("readonly",true)
                                Router.open("user/critique/detail", bundle)
                            }
                        }

                        // Callbacks are wired by position: the licensing handler goes to onClose,
                        // the long-click handler to onCommentLike, onBack to the primary action
                        // and onClose to the secondary action. The comment view model provider is
                        // called on each recomposition of this branch.
                        ResourceInfoSheet(
                            modifier = Modifier.fillMaxSize(),
                            resourceType = ResourceType.PHOTO,
                            basic = resourceBasic,
                            info = detailTabInfo,
                            pageStatus = item.photoPageStatus,
                            isExpanded = isExpanded,
                            badge = licensingStatusBadge,
                            onClose = onClickLicensingStatus,
                            publicAiCritiqueTaskId = photoQuest,
                            onCritiqueReport = onPhotoQuestClick,
                            commentListViewModel = commentListViewModelProvider(item),
                            onCommentReply = onCommentClick,
                            onCommentLike = onCommentLongClick,
                            onCommentAction = onCommentAction,
                            onUserClick = onUserClick,
                            questState = questUIState,
                            onTaskAction = onTrackEvent,
                            onPrimaryAction = onBack,
                            onSecondaryAction = onClose,
                            onTertiaryAction = { onItemClick(item) },
                            canNavigate = { isExpandable(item) },
                        )
                    }

                    is ResourceItem.VideoItem -> {
                        // Videos pass no detail info, badge, quest or critique arguments to the
                        // sheet.
                        val video = item.video
                        val resourceBasic = remember(video) {
                            video.toResourceBasic()
                        }
                        // Uses the video page status, not the photo one, and leaves the primary
                        // and secondary actions unset.
                        ResourceInfoSheet(
                            modifier = Modifier.fillMaxSize(),
                            resourceType = ResourceType.VIDEO,
                            basic = resourceBasic,
                            pageStatus = item.videoPageStatus,
                            isExpanded = isExpanded,
                            commentListViewModel = commentListViewModelProvider(item),
                            onCommentReply = onCommentClick,
                            onCommentLike = onCommentLongClick,
                            onCommentAction = onCommentAction,
                            onUserClick = onUserClick,
                            onTertiaryAction = { onItemClick(item) },
                            canNavigate = { isExpandable(item) },
                        )
                    }


                    is ResourceItem.PhotoGroupItem -> {
                        // Photo groups reuse the photo page status field but map their header from
                        // the group object.
                        val photoGroup = item.photoGroup
                        val resourceBasic =
                            remember(photoGroup) {
                                photoGroup.toResourceBasic()
                            }
                        // Built the same way as the video sheet, with only the resource type and
                        // header source differing.
                        ResourceInfoSheet(
                            modifier = Modifier.fillMaxSize(),
                            resourceType = ResourceType.PHOTO_GROUP,
                            basic = resourceBasic,
                            pageStatus = item.photoPageStatus,
                            isExpanded = isExpanded,
                            commentListViewModel = commentListViewModelProvider(item),
                            onCommentReply = onCommentClick,
                            onCommentLike = onCommentLongClick,
                            onCommentAction = onCommentAction,
                            onUserClick = onUserClick,
                            onTertiaryAction = { onItemClick(item) },
                            canNavigate = { isExpandable(item) },
                        )
                    }
                }
            }

        },
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetMaxWidth = Dp.Unspecified,
        sheetShape = BottomSheetDefaults.HiddenShape,
        sheetDragHandle = null,
        sheetContainerColor = colorResource(R.color.whiteBlackColor),
        containerColor = colorResource(android.R.color.transparent),
    ) {
        //nothing
    }
}
