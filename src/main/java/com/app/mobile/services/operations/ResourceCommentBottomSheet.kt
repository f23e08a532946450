/*
 * Shows a bottom sheet with the comments of one photo, video, photo group or gallery, driven by a
 * CommentListViewModel built for that resource. When it first opens, it fetches the resource again
 * to get a fresh comment count for the title and the author id for the view model. Local state
 * decides whether a new-comment or reply input is shown and which comment's photos are open in a
 * full-screen viewer. It also keeps a running count that goes up after each post and down after
 * the long-click callback. Every close path notifies the view model before calling the caller's
 * dismiss.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.app.mobile.services.operations

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.noRippleClickable
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.DisableSheetKeyboardAvoidance
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.pages.activity.comment.CommentInput
import com.app.mobile.pages.activity.comment.list.CommentListViewModel
import com.app.mobile.pages.resources.photodetail.ResourceCommentInputTrigger
import com.app.mobile.pages.resources.photodetail.sheet.commentstab.PhotoCommentsTabContent
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.User
import com.app.mobile.services.utils.CountFormatUtils

@Composable
fun ResourceCommentBottomSheet(
    resourceId: String,
    resourceUploaderId: String,
    count: Int,
    type: CommentResourceType = CommentResourceType.PHOTO,
    commentId: String? = null,
    replyId: String? = null,
    inReview: Boolean = false,
    dismiss: () -> Unit,
) {
    // The key gives each resource id its own view model in the current owner. Opening the sheet
    // again for the same id reuses the existing instance, so the factory arguments only matter on
    // first creation.
    val viewModel: CommentListViewModel = viewModel(
        key = "resource_comment_$resourceId",
        factory = CommentListViewModel.provideFactory(resourceId, resourceUploaderId, type, commentId, replyId),
    )
    // Keyed on the view model, so this runs once per instance when the sheet enters composition.
    LaunchedEffect(viewModel) {
        viewModel.onCommentSheetPresented()
    }
    // Remembered so the sheet's own dismiss and the close icon share one lambda. It tells the view
    // model first, then calls the caller's dismiss.
    val onDismiss = remember(viewModel, dismiss) {
        {
            viewModel.onCommentSheetDismissed()
            dismiss()
        }
    }
    // Null shows no input; New or Reply selects which CommentInput is composed further down.
    var inputTarget by remember { mutableStateOf<CommentInputTarget?>(null) }
    // Holds the comment whose photos are being viewed, plus the index handed to the viewer as its
    // starting page.
    var selectedComment by remember { mutableStateOf<Pair<Comment, Int>?>(null) }
    // Keyed on resourceId, so switching resources resets the count to the passed-in value and
    // clears hasFetchedCount.
    var commentCount by remember(resourceId) { mutableIntStateOf(count) }
    var hasFetchedCount by remember(resourceId) { mutableStateOf(false) }
    // Each branch yields a (commentCount, authorId) pair, or null when the response has no data.
    // An exception in any branch is swallowed by getOrNull, which leaves the count and the fetched
    // flag unchanged.
    LaunchedEffect(resourceId, type) {
        runCatching {
            when (type) {
                CommentResourceType.PHOTO -> {
                    val res = ResourceService.getPhotoById(mapOf("id" to resourceId)).data
                    if (res != null) {
                        res.commentCount to res.uploader?.id
                    } else {
                        null
                    }
                }

                CommentResourceType.VIDEO -> {
                    val res = ResourceService.getVideoById(mapOf("id" to resourceId)).data
                    if (res != null) {
                        res.commentCount to res.uploader?.id
                    } else {
                        null
                    }
                }

                CommentResourceType.PHOTO_GROUP -> {
                    val res = ResourceService.getPhotoGroupById(mapOf("id" to resourceId)).data
                    if (res != null) {
                        res.commentCount to res.uploader?.id
                    } else {
                        null
                    }
                }

                // Galleries report their author as creator rather than uploader.
                CommentResourceType.GALLERY -> {
                    val res = ResourceService.getGalleryById(mapOf("id" to resourceId)).data
                    if (res != null) {
                        res.commentCount to res.creator?.id
                    } else {
                        null
                    }
                }
            }
        }.getOrNull()?.let { (fetchedCount, authorId) ->
            commentCount = fetchedCount
            // Until this is set, the title shows no number, even if local posts have changed
            // commentCount.
            hasFetchedCount = true
            // authorId can be null when the resource has no uploader or creator.
            viewModel.updateResourceUploaderId(authorId)
        }
    }
    // For example, a fetched count of 12 gives the base title, a space and formatCount(12). A
    // count of 0, or a failed fetch, gives the base title alone.
    val title = remember(commentCount, hasFetchedCount) {
        val base = App.getInstance().getLanguageString(R.string.photodetail_comment_title)
        if (hasFetchedCount && commentCount > 0) {
            buildString {
                append(base)
                append(' ')
                append(CountFormatUtils.formatCount(commentCount))
            }
        } else {
            base
        }
    }
    ComposeBottomSheet(dismiss = onDismiss) {
        DisableSheetKeyboardAvoidance()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    title,
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_medium_l(),
                )
                // A 24dp tap target with no ripple that closes the sheet through onDismiss, so the
                // view model is notified.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable(onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_x_1),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor)),
                    )
                }
            }
            HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.border2Color))
            PhotoCommentsTabContent(
                commentListViewModel = viewModel,
                onCommentLongClick = remember(commentCount) {
                    { comment: Comment ->
                        // Deleting a top-level comment also removes its replies from the count
                        val isTopLevel = comment.parentId.isNullOrEmpty()
                        // For example, a top-level comment with replyCount 3 and 2 loaded replies
                        // removes 1 + max(3, 2) = 4. A comment that has a parentId removes only 1.
                        val removedCount = if (isTopLevel) {
                            1 + maxOf(comment.replyCount, comment.replies?.size ?: 0)
                        } else {
                            1
                        }
                        // The clamp keeps the count at zero or above. With a count of 2 and 4
                        // removed, the result is 0 rather than -2.
                        commentCount = (commentCount - removedCount).coerceAtLeast(0)
                    }
                },
                onCommentClick = remember(inReview) {
                    { comment: Comment ->
                        if (inReview) {
                            // While the resource is in review, tapping a comment shows an error
                            // toast instead of opening a reply input.
                            App.getInstance().showErrorToast(
                                App.getInstance().getLanguageString(R.string.comment_operation_reply_inreview),
                            )
                        } else {
                            inputTarget = CommentInputTarget.Reply(comment)
                        }
                    }
                },
                onCommentAction = remember {
                    { index: Int, comment: Comment ->
                        selectedComment = Pair(comment, index)
                    }
                },
                onUserClick = remember {
                    { user: User ->
                        if (user.id.isNotBlank()) {
                            // Users with a blank id are skipped, so the profile page is only
                            // opened with a non-blank id.
                            val params = Bundle()
                            params.putString("id", user.id)
                            Router.open("user/main", params)
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(520.dp),
            )
            HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.border2Color))
            // Opens the input in new-comment mode; tapping a comment opens it as a reply instead.
            ResourceCommentInputTrigger(
                onClick = remember { { inputTarget = CommentInputTarget.New } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
    // inputTarget holds one value, so at most one CommentInput is composed at a time.
    when (val target = inputTarget) {
        null -> Unit
        // The dismiss lambda only clears the target. A posted comment goes through success, which
        // inserts it at the top level before closing.
        CommentInputTarget.New -> CommentInput(
            resourceId = resourceId,
            resourceType = type,
            dismiss = remember { { inputTarget = null } },
            success = remember(viewModel, commentCount) {
                { newComment ->
                    viewModel.insertComment(newComment)
                    // The local count rises by one per posted comment without refetching, and
                    // clearing the target removes the input.
                    commentCount += 1
                    inputTarget = null
                }
            },
        )

        is CommentInputTarget.Reply -> CommentInput(
            resourceId = resourceId,
            resourceType = type,
            comment = target.comment,
            dismiss = remember { { inputTarget = null } },
            success = remember(viewModel, target, commentCount) {
                { newComment ->
                    viewModel.insertReplyComment(target.comment.id, newComment)
                    // A reply is inserted under its parent's id and also adds one to the count
                    // shown in the title.
                    commentCount += 1
                    inputTarget = null
                }
            },
        )
    }
    selectedComment?.let { (comment, index) ->
        val images = comment.photos ?: emptyList()
        // The viewer opens only when the selected comment has at least one photo.
        if (images.isNotEmpty()) {
            // Back press and outside taps are disabled, so the viewer's own onDismiss is the path
            // that clears the selection. The dialog also uses the full window width and does not
            // fit the system windows.
            Dialog(
                onDismissRequest = remember { { selectedComment = null } },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = false,
                ),
            ) {
                // The viewer receives the size and the page lookup as lambdas over images. getItem
                // indexes the list directly, so each page it asks for maps to images[page].
                val itemCount = remember(images) { { images.size } }
                val getItem = remember(images) { { page: Int -> images[page] } }
                // The page index passed back by the viewer is ignored; closing only clears
                // selectedComment.
                val dismiss = remember { { _: Int ->
                    selectedComment = null
                } }
                PhotoLibraryOnlineViewer(
                    initialPage = index,
                    count = itemCount,
                    photoProvider = getItem,
                    onDismiss = dismiss,
                )
            }
        }
    }
}
