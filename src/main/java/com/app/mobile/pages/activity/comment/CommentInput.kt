/*
 * Builds the bottom-sheet comment composer for one resource, used both for new top-level comments
 * and for replies. The two public overloads work out the thread parent and reply target, then hand
 * off to a private composable that starts CommentInputViewModel, mirrors the text field's text and
 * cursor into it, and renders the mention picker, text field, photo row and send button from its
 * uiState and commentInputData. Sending, captcha checks, uploads and photo removal all go through
 * the view model. When it reports a captcha, a captcha dialog replaces the whole sheet. Closing
 * always calls dismiss before clearing the view model.
 */
package com.app.mobile.pages.activity.comment

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.insert
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView
import com.app.mobile.common.theme.colorShimmerTheme
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.upload.baseUploadClick
import com.app.mobile.common.upload.maxCount
import com.app.mobile.common.upload.mediaType
import com.app.mobile.common.upload.minCount
import com.app.mobile.common.upload.selectMediaFromDeviceClick
import com.app.mobile.common.upload.selectPhotoFromLibraryCLick
import com.app.mobile.common.upload.takePhotoFromCameraClick
import com.app.mobile.common.upload.toPhotoLibraryScene
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.photo.UploadView
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoMediaBlock
import com.app.mobile.pages.resources.upload.toUploadedItem
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.models.Comment
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.MeasUtils
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Entry point for a new top-level comment. It passes null for both parentId and replyId, so the
 * view model is initialised without a thread or a reply target.
 */
@Composable
fun CommentInput(
    resourceId: String,
    resourceType: CommentResourceType,
    placeholder: String = stringResource(id = R.string.comment_create_placeholder),
    dismiss: () -> Unit,
    success: (Comment) -> Unit,
    trackingContext: PXTracker.BusinessEventContext =
        PXTracker.captureBusinessEventContext(PXTracker.ElementId.COMMENT_BUTTON)
) {
    CommentInput(
        type = resourceType,
        id = resourceId,
        parentId = null,
        replyId = null,
        placeholder = placeholder,
        dismiss = dismiss,
        success = success,
        businessEventContext = trackingContext
    )
}

/**
 * Entry point for replying to an existing comment. The default placeholder is the reply label
 * followed by " @" and the creator's display name.
 */
@Composable
fun CommentInput(
    resourceId: String,
    resourceType: CommentResourceType,
    comment: Comment,
    replyPlaceholder: String = stringResource(id = R.string.comment_operation_reply) + " @" + comment.creator.displayName,
    dismiss: () -> Unit,
    success: (Comment) -> Unit,
    trackingContext: PXTracker.BusinessEventContext =
        PXTracker.captureBusinessEventContext(PXTracker.ElementId.COMMENT_BUTTON)
) {
    // Arguments are positional, so resourceType fills type and resourceId fills id. A reply always
    // goes into a thread no more than one level deep. If the target has no parentId it is itself
    // the thread root, so the parent is comment.id. Otherwise the reply joins the target's own
    // thread. Example: replying to "c2" whose parentId is "c1" gives parentId "c1" and replyId
    // "c2". Replying to "c1" gives "c1" for both.
    CommentInput(
        resourceType,
        resourceId,
        if (comment.parentId.isNullOrEmpty()) comment.id else comment.parentId,
        comment.id,
        replyPlaceholder,
        dismiss = dismiss,
        success = success,
        businessEventContext = trackingContext
    )
}

/**
 * Shared implementation behind both overloads. maxCount defaults to 500 and only reaches the view
 * model through init, so any length limit is enforced there.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CommentInput(
    type: CommentResourceType,
    id: String,
    parentId: String?,
    replyId: String?,
    placeholder: String,
    maxCount: Int = 500,
    dismiss: () -> Unit,
    success: (Comment) -> Unit,
    businessEventContext: PXTracker.BusinessEventContext
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so state outlives
    // recomposition. That is why dismissCallback has to call clear explicitly.
    val commentInputViewModel: CommentInputViewModel = viewModel()
    // Reading .value here makes this composable recompose whenever the view model emits a new
    // uiState.
    val uiState = commentInputViewModel.uiState.collectAsState().value
    val data = commentInputViewModel.commentInputData

    // Computed once with no remember keys, so a later change in device dimensions does not update
    // this flag while the composable stays in composition.
    val isLand = remember {
        MeasUtils.getDeviceWidth(App.instance) > MeasUtils.getDeviceHeight(App.instance)
    }
    // Attached to the text field inside CommentEdit. Focus can only be requested after that field
    // has been composed.
    val correctFocusRequester = remember { FocusRequester() }
    // Starts at 0 so the sheet's container colour and content are invisible on the first frame.
    // The launch effect sets it to 1, and both reads then pick up the change.
    val sheetAlpha = remember { mutableFloatStateOf(0f) }

    // Runs again whenever the target comment changes. Focus is only requested in portrait, so
    // landscape opens without forcing the keyboard. Both launches are children of the effect
    // scope, so they do not block init.
    LaunchedEffect(isLand, type, id, parentId, replyId) {
        if (!isLand) {
            launch { correctFocusRequester.requestFocus() }
        }

        launch { sheetAlpha.floatValue = 1f }

        // init must run before collecting successCommentEvent, because the collection below never
        // returns while the effect is active.
        commentInputViewModel.init(
            maxCount,
            type.name,
            id,
            parentId,
            replyId,
            businessEventContext
        )

        // collectLatest suspends for the effect's whole lifetime and forwards each successfully
        // posted Comment to the caller. It stops only when the effect is cancelled or restarted.
        commentInputViewModel.successCommentEvent.collectLatest { v ->
            success(v)
        }
    }

    // Reading the IME inset state makes this composable recompose as the keyboard appears and
    // disappears.
    val isImeVisible = WindowInsets.isImeVisible
    // Stays 0 until the keyboard has been seen at least once. The auto-dismiss rule relies on this
    // to avoid closing the sheet before the keyboard has ever opened.
    val lastImeVisibleTimestamp = remember { mutableLongStateOf(0) }

    // Written during composition, so it holds the time of the last recomposition in which the
    // keyboard was still visible.
    if (isImeVisible) {
        lastImeVisibleTimestamp.longValue = System.currentTimeMillis()
    }

    // Every close path goes through here. It notifies the caller first, then resets the view model
    // so the next opening starts empty.
    val dismissCallback: () -> Unit = {
        dismiss()
        commentInputViewModel.clear()
    }

    // Captured so the auto-dismiss check can require the RESUMED state. This keeps the sheet open
    // when the keyboard hides because the host is no longer resumed, for example while a picker
    // screen is on top.
    val lifecycleOwner = LocalLifecycleOwner.current

    // snapshotFlow emits whenever the text or the selection changes. The pair is sent as start,
    // end, text, so the view model always sees the current cursor position alongside the content.
    // collectLatest drops a pending update if a newer one arrives. The key is the state object, so
    // a new state instance restarts the mirror.
    LaunchedEffect(data.state) {
        snapshotFlow {
            data.state.text.toString() to data.state.selection
        }.collectLatest {
            commentInputViewModel.updateCommentText(it.second.start, it.second.end, it.first)
        }
    }

    // The border colour of the sheet content. It is red while uiState.isError is true and
    // transparent otherwise. Because isError is a plain value and not snapshot state, the remember
    // key is what triggers recalculation.
    val hintColor by remember(uiState.isError) {
        derivedStateOf {
            when {
                uiState.isError -> R.color.errorColor
                else -> android.R.color.transparent
            }
        }
    }

    // A non-null captcha info switches the whole UI from the sheet to CaptchaDialog. The sheet and
    // all of its effects leave composition until it is cleared.
    val commentCaptchaInfo = uiState.commentCaptchaInfo
    if (commentCaptchaInfo == null) {
        // In portrait, hiding the keyboard closes the input once it had been shown
        LaunchedEffect(isLand, isImeVisible) {
            // Closes only when all of these hold: portrait, keyboard hidden, host resumed,
            // keyboard seen before, and more than 800 ms since it was last seen. Example: last
            // visible at t=1000 and the effect runs at t=1500 gives 500 ms, so the sheet stays
            // open. Running at t=2000 gives 1000 ms, so it closes. The effect reruns each time
            // isLand or isImeVisible changes.
            if (!isLand && !isImeVisible && lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && lastImeVisibleTimestamp.longValue > 0 && (System.currentTimeMillis() - lastImeVisibleTimestamp.longValue) > 800) {
                dismissCallback()
            }
        }

        // The container colour's alpha tracks sheetAlpha, so the fade-in applies to the background
        // as well as the content.
        ComposeBottomSheet(
            containerColor = colorResource(id = R.color.modalBgColor).copy(alpha = sheetAlpha.floatValue),
            dismiss = {
                dismissCallback()
            }
        ) {
            // Looks for the first uiState with isSending in landscape and hides the keyboard then.
            // The Unit key means it is launched once per sheet composition and uses the isLand
            // value captured at that time.
            val keyboardController = LocalSoftwareKeyboardController.current
            LaunchedEffect(Unit) {
                commentInputViewModel.uiState.collectLatest {
                    if (isLand && it.isSending) {
                        keyboardController?.hide()
                    }
                }
            }

            // verticalScroll keeps every section reachable when the mention row, the field and the
            // photos together exceed the available height. This matters most in landscape.
            Column(
                modifier = Modifier
                    .border(
                        1.dp,
                        colorResource(id = hintColor),
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    )
                    .fillMaxWidth()
                    .alpha(sheetAlpha.floatValue)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(
                    if (!isLand) {
                        16.dp
                    } else {
                        12.dp
                    }
                )
            ) {
                // The same TextFieldState the field edits. The "@" button writes into it and the
                // send-state logic reads it.
                val textFieldState = data.state

                // The mention picker appears only while the view model reports showAtUser. It is
                // driven by text and cursor changes sent through updateCommentText.
                if (uiState.showAtUser) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // collectAsLazyPagingItems exposes the paged user list along with its load
                        // state. Those drive the three branches below: loading, empty and list.
                        val userList = commentInputViewModel.userListState.collectAsLazyPagingItems()
                        val hintState by commentInputViewModel.mentionHintState.collectAsState()

                        // During the refresh load, eight shimmer placeholders stand in for user
                        // tiles. Each has an avatar circle and a name bar, using the same 60 dp
                        // width as a real tile.
                        if (userList.loadState.refresh == LoadState.Loading) {
                            CompositionLocalProvider(
                                LocalShimmerTheme provides colorShimmerTheme,
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(56.dp)
                                        .shimmer(),
                                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    repeat(8) {
                                        Column(
                                            modifier = Modifier.width(60.dp),
                                            verticalArrangement = Arrangement.spacedBy(4.dp),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Box(
                                                modifier = Modifier
                                                    .size(if (!isLand) 32.dp else 24.dp)
                                                    .clip(CircleShape)
                                                    .background(colorResource(R.color.fillGrey2Color))
                                            )

                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(20.dp)
                                                    .background(colorResource(R.color.fillGrey2Color))
                                            )
                                        }
                                    }
                                }
                            }
                        } else if (userList.itemCount == 0 && hintState != MentionEmptyHint.NONE) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(
                                        if (!isLand) {
                                            56.dp
                                        } else {
                                            48.dp
                                        }
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(
                                        id = if (hintState == MentionEmptyHint.NO_MATCH) {
                                            R.string.comment_create_nomatchingfriends
                                        } else {
                                            R.string.comment_create_nofriends
                                        }
                                    ),
                                    style = PxTextStyle.body_medium_s(),
                                    color = colorResource(id = R.color.textTertiaryColor),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        } else {
                            // A real user list. Items that have not loaded yet come back as null
                            // and are skipped, so no tile is drawn for them.
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(15.dp),
                            ) {
                                items(userList.itemCount) { index ->
                                    val user = userList[index]
                                    if (user != null) {
                                        // Compares user ids against the mentions already in the
                                        // text, so selection reflects the text content and not
                                        // which tile was tapped. Example: typing over a mention so
                                        // it drops out of atUserList unselects its tile.
                                        val isSelected by remember(user) {
                                            derivedStateOf {
                                                data.atUserList.map { v -> v.user.id }.contains(user.id)
                                            }
                                        }

                                        // Tapping toggles the mention. A selected user is removed
                                        // through removeUser, and an unselected user is added
                                        // through selectAtUser.
                                        val onClick: () -> Unit = {
                                            if (isSelected) {
                                                commentInputViewModel.removeUser(user)
                                            } else {
                                                commentInputViewModel.selectAtUser(user)
                                            }
                                        }

                                        val avatarSize = if (!isLand) {
                                            AvatarSize.S
                                        } else {
                                            AvatarSize.XS
                                        }

                                        // The tile has a fixed 60 dp width and a height of 56 dp
                                        // in portrait or 48 dp in landscape. The avatar is pinned
                                        // to the top and the name to the bottom, so long names are
                                        // ellipsised rather than widening the row.
                                        Box(
                                            modifier = Modifier
                                                .width(60.dp)
                                                .height(
                                                    if (!isLand) {
                                                        56.dp
                                                    } else {
                                                        48.dp
                                                    }
                                                )
                                                .fillMaxHeight()
                                                .noRippleClickable(onClick)
                                        ) {
                                            // The selected state is shown as a 1 dp cyan ring
                                            // around the avatar. Unselected avatars get an empty
                                            // Modifier, so their size stays the same.
                                            Box(
                                                modifier = Modifier
                                                    .align(Alignment.TopCenter)
                                                    .size(avatarSize.diameter)
                                                    .then(
                                                        if (isSelected) {
                                                            Modifier.border(
                                                                1.dp,
                                                                colorResource(id = R.color.brandCyanColor),
                                                                CircleShape
                                                            )
                                                        } else {
                                                            Modifier
                                                        }
                                                    ),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // The same onClick is handed to AvatarView, so
                                                // tapping the avatar toggles the mention just like
                                                // tapping the surrounding tile.
                                                AvatarView(user, Modifier, avatarSize, true, onClick)
                                            }

                                            Text(
                                                text = user.displayName,
                                                modifier = Modifier.align(Alignment.BottomCenter),
                                                color = if (isSelected) {
                                                    colorResource(id = R.color.brandCyanColor)
                                                } else {
                                                    colorResource(id = R.color.textPrimaryColor)
                                                },
                                                style = PxTextStyle.subtitle_regular_s(),
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The field uses the view model's InputTransformation for every typed change, and
                // its focus requester receives the initial focus request.
                CommentEdit(isLand, commentInputViewModel.commentInputData, commentInputViewModel.inputTransformation, correctFocusRequester, placeholder)

                // Device picker. The bundle carries the current photo count and the local URIs
                // already chosen, which lets the picker respect the limit and avoid repeats. Only
                // a non-empty result is added.
                val selectMediaFromDevice = selectMediaFromDeviceClick(
                    { uploadType ->
                        PhotoLibraryDeviceActivity.getBundle(
                            PhotoLibraryOptions(
                                scene = uploadType.toPhotoLibraryScene(),
                                mediaType = uploadType.mediaType,
                                minCount = uploadType.minCount,
                                maxCount = uploadType.maxCount,
                                alreadySelectCount = commentInputViewModel.alreadySelectPhotoCount,
                                alreadySelectedLocalCount = commentInputViewModel.alreadySelectUriList.size,
                                block = PhotoMediaBlock(commentInputViewModel.alreadySelectUriList)
                            )
                        )
                    },
                    { uploadType, medias ->
                        if (medias.isNotEmpty()) {
                            commentInputViewModel.addUriCommentPhotos(medias.map { it.uri })
                        }
                    }
                )

                // Online library picker. Already chosen items are identified by md5 and id instead
                // of URI. Returned photos are converted with toUploadedItem before being added.
                val selectPhotoFromLibrary = selectPhotoFromLibraryCLick(
                    { uploadType ->
                        PhotoLibraryOnlineActivity.getBundle(
                            PhotoLibraryOptions(
                                scene = uploadType.toPhotoLibraryScene(),
                                mediaType = uploadType.mediaType,
                                minCount = uploadType.minCount,
                                maxCount = uploadType.maxCount,
                                alreadySelectCount = commentInputViewModel.alreadySelectPhotoCount,
                                selectedMd5s = commentInputViewModel.alreadySelectMd5List,
                                selectedIds = commentInputViewModel.alreadySelectIdList
                            )
                        )
                    },
                    { uploadType, photos ->
                        if (photos.isNotEmpty()) {
                            commentInputViewModel.addUrlCommentPhotos(photos.map { it.toUploadedItem() })
                        }
                    }
                )

                // Camera capture. Unlike the other two sources this returns the options object
                // itself rather than a bundle. A null URI, such as when nothing was captured, adds
                // nothing.
                val takePhotoFromCamera = takePhotoFromCameraClick(
                    { uploadType ->
                        val alreadySelectUriList = commentInputViewModel.alreadySelectUriList
                        PhotoLibraryOptions(
                            scene = uploadType.toPhotoLibraryScene(),
                            mediaType = uploadType.mediaType,
                            minCount = uploadType.minCount,
                            maxCount = uploadType.maxCount,
                            alreadySelectCount = commentInputViewModel.alreadySelectPhotoCount,
                            alreadySelectedLocalCount = alreadySelectUriList.size,
                            block = PhotoMediaBlock(alreadySelectUriList),
                            selectedMd5s = commentInputViewModel.alreadySelectMd5List,
                            selectedIds = commentInputViewModel.alreadySelectIdList
                        )
                    },
                    { _, uri ->
                        if (uri != null) {
                            commentInputViewModel.addUriCommentPhotos(listOf(uri))
                        }
                    }
                )

                // Combines the three sources under UploadType.COMMENT into a single click action.
                // The "add photos" tile and the image icon both use it. The final source is given
                // a no-op.
                val uploadClick = baseUploadClick(
                    UploadType.COMMENT,
                    selectMediaFromDevice,
                    takePhotoFromCamera,
                    selectPhotoFromLibrary,
                    {}
                )

                // The photo row is composed only when at least one photo has been chosen. Before
                // that, the image icon is the only way to add photos.
                val commentPhotos = data.commentPhotos
                if (commentPhotos.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(if (!isLand) 4.dp else 8.dp)
                    ) {
                        for (photo in commentPhotos) {
                            // In landscape each tile is a fixed 88 dp square. In portrait tiles
                            // share the row width equally through weight 1, with a 1:1 aspect
                            // ratio.
                            Box(
                                modifier = (if (isLand) Modifier.width(88.dp) else Modifier.weight(1f))
                                    .aspectRatio(1f)
                            ) {
                                // A local URI is preferred over a remote URL for the preview.
                                // Progress and failReason are passed as lambdas so UploadView
                                // reads them as they change. Removal goes through a confirmation
                                // dialog instead of deleting straight away.
                                UploadView(
                                    Modifier.fillMaxSize(),
                                    photo.uri ?: photo.url,
                                    photo.isSuccess,
                                    { photo.progress },
                                    { photo.failReason },
                                    { commentInputViewModel.showRemoveDialog(photo) },
                                    { commentInputViewModel.retry(photo) },
                                    true
                                )
                            }
                        }

                        // The add tile is only offered while fewer than three photos are present,
                        // matching the three-photo limit checked on the image icon.
                        if (commentPhotos.size < 3) {
                            Box(
                                modifier = (if (isLand) Modifier.width(88.dp) else Modifier.weight(1f))
                                    .aspectRatio(1f)
                                    .background(colorResource(id = R.color.fillGrey2Color))
                                    .noRippleClickable {
                                        uploadClick()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.icon_add),
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp)
                                    )
                                    Text(
                                        text = stringResource(id = R.string.comment_create_addphotos),
                                        style = PxTextStyle.body_medium_s(),
                                        color = colorResource(id = R.color.textQuaternaryColor)
                                    )
                                }
                            }
                        }

                        // Keeps tiles at a fixed width in portrait
                        if (!isLand && commentPhotos.size < 2) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f)
                            )
                        }
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Inserts "@" at the end of the selection. It then runs the view model's
                    // InputTransformation by hand, because an edit made through
                    // TextFieldState.edit does not pass through the field's inputTransformation
                    // the way typed input does.
                    Image(
                        painter = painterResource(id = R.drawable.icon_at),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable {
                                val inputTransformation = commentInputViewModel.inputTransformation
                                textFieldState.edit {
                                    insert(selection.end, "@")
                                    with(inputTransformation) { transformInput() }
                                }
                            }
                    )

                    Image(
                        painter = painterResource(id = R.drawable.icon_image),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable {
                                // At exactly three photos this shows an error toast formatted with
                                // 3 instead of opening the chooser. Any other count opens the
                                // upload chooser.
                                if (commentInputViewModel.alreadySelectPhotoCount == 3) {
                                    App.instance.showErrorToast(
                                        App.instance.getLanguageString(
                                            R.string.comment_create_selectphoto_library_description,
                                            3
                                        )
                                    )
                                } else {
                                    uploadClick()
                                }
                            }
                    )
                    // Pushes the send button to the right-hand end of the toolbar.
                    Spacer(modifier = Modifier.weight(1f))

                    val isSending = uiState.isSending
                    // Sendable when not sending, there is text or an uploaded photo, and no photo is still uploading
                    val sendColor by remember(isSending, textFieldState, data) {
                        derivedStateOf {
                            if (!isSending &&
                                (textFieldState.text.isNotEmpty() || data.commentPhotos.any { it.isSuccess }) &&
                                data.commentPhotos.none { !it.isSuccess && it.failReason == null }
                            ) {
                                R.color.textPrimaryColor
                            } else {
                                R.color.brandBlackDisabledColor
                            }
                        }
                    }

                    Box(
                        modifier = Modifier
                            .width(48.dp)
                            .height(32.dp)
                            .background(
                                colorResource(id = sendColor),
                                RoundedCornerShape(10.dp)
                            )
                            .noRippleClickable {
                                // The tap does not check sendColor. sendComment is called on every
                                // tap.
                                commentInputViewModel.sendComment()
                            }
                    ) {
                        // While a send is running, the arrow is replaced by the spinning loading
                        // icon. It uses the same 16 dp size and tint, so the button does not
                        // change shape.
                        if (!isSending) {
                            Image(
                                painter = painterResource(id = R.drawable.icon_arrow_up),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .align(Alignment.Center),
                                colorFilter = ColorFilter.tint(
                                    colorResource(id = R.color.whiteBlackColor)
                                )
                            )
                        } else {
                            LoadingIcon(
                                modifier = Modifier
                                    .size(16.dp)
                                    .align(Alignment.Center),
                                drawable = R.drawable.icon_loading,
                                tint = R.color.whiteBlackColor,
                            )
                        }
                    }
                }

                // The show flag is passed as a lambda, so it is read inside DeletePhotoDialog.
                // Confirm and dismiss go back to the view model, which holds the photo picked by
                // showRemoveDialog.
                DeletePhotoDialog(
                    show = { uiState.showRemovePhoto },
                    title = stringResource(id = R.string.comment_create_deletephotos_title),
                    description = stringResource(id = R.string.comment_create_deletephotos_description),
                    confirm = { commentInputViewModel.confirmRemove() },
                    dismiss = { commentInputViewModel.dismissRemoveDialog() }
                )
            }
        }
    } else {
        // Confirming sends the entered captcha to the view model. Dismissing closes the whole
        // input, not just the dialog.
        CaptchaDialog(
            commentCaptchaInfo,
            { captcha -> commentInputViewModel.confirmCaptcha(captcha) },
            { dismissCallback() }
        )
    }
}

/**
 * The comment text field. It edits the view model's TextFieldState directly, highlights mentions
 * and draws a placeholder while the text is empty.
 */
@Composable
private fun CommentEdit(
    isLand: Boolean,
    commentInputData: CommentInputData,
    inputTransformation: InputTransformation,
    correctFocusRequester: FocusRequester,
    placeholder: String,
) {
    // The highlight applied to mention ranges: secondary text colour at 14 sp and weight 500.
    val highStyle = SpanStyle(
        colorResource(id = R.color.textSecondaryColor),
        fontSize = 14.sp,
        fontWeight = FontWeight.W500
    )

    // Highlights the mentioned users
    val placeHolderStyle = remember(commentInputData, highStyle) {
        object : OutputTransformation {
            override fun TextFieldBuffer.transformOutput() {
                // Each mention's start and end are offsets into the current text. They come from
                // the view model's atUserList, which must stay in step with edits for the
                // highlight to line up.
                commentInputData.atUserList.forEach { user ->
                    addStyle(highStyle, user.start, user.end)
                }
            }
        }
    }

    BasicTextField(
        state = commentInputData.state,
        modifier = Modifier
            .fillMaxWidth()
            .height(
                if (!isLand) {
                    88.dp
                } else {
                    44.dp
                }
            )
            .focusRequester(correctFocusRequester),
        inputTransformation = inputTransformation,
        textStyle = PxTextStyle.body_regular_s().copy(
            color = colorResource(id = R.color.textSecondaryColor)
        ),
        onKeyboardAction = remember {
            // Calls the default IME action, so the keyboard's action key behaves normally and does
            // not send the comment.
            KeyboardActionHandler {
                it()
            }
        },
        cursorBrush = SolidColor(
            colorResource(id = R.color.textSecondaryColor)
        ),
        outputTransformation = placeHolderStyle,
        decorator = TextFieldDecorator { innerTextField ->
            Box {
                // The placeholder sits in the same Box beneath the inner field and appears only
                // while the text is empty. Typing a single character hides it.
                if (commentInputData.state.text.isEmpty()) {
                    Text(
                        text = placeholder,
                        style = PxTextStyle.body_regular_s(),
                        color = colorResource(id = R.color.textQuaternaryColor)
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * Spins the given drawable forever. The angle rises linearly from 0 to 360 every 1000 ms and
 * restarts, so at 250 ms it is 90 degrees. The rotation is applied through graphicsLayer, which
 * avoids re-laying out the image.
 */
@Composable
private fun LoadingIcon(modifier: Modifier, @DrawableRes drawable: Int, @ColorRes tint: Int) {
    val infiniteTransition = rememberInfiniteTransition(label = "rotation")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    Image(
        painter = painterResource(id = drawable),
        contentDescription = null,
        modifier = modifier.graphicsLayer(rotationZ = angle),
        colorFilter = ColorFilter.tint(
            colorResource(id = tint)
        )
    )
}

/**
 * A confirm-or-cancel dialog composed only while show() returns true. Closing it depends on the
 * callbacks making show() return false.
 */
@Composable
private fun DeletePhotoDialog(
    show: () -> Boolean,
    title: String,
    description: String,
    confirm: () -> Unit,
    dismiss: () -> Unit
) {
    if (show()) {
        ComposeBaseDialog {
            AlertView(
                title,
                description,
                false,
                stringResource(id = R.string.app_confirm),
                confirm,
                stringResource(id = R.string.app_cancel),
                dismiss = { dismiss() }
            )
        }
    }
}
