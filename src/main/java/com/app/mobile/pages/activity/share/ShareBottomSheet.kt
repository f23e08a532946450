/*
 * Renders a bottom sheet where the user picks a share format and a target platform, then hands the
 * chosen action to ShareManager, the tracker and a server report. It runs in one of two modes:
 * with a non-blank shareLink it uses the caller's link, image, title and description directly;
 * otherwise it creates a ShareViewModel, loads share-link entries for resourceId and picks between
 * a branded entry (POSTER) and an unbranded entry (LINK). The chosen shareType then decides the
 * preview, the image URL, the link and the platform list. A platform tap usually hides the sheet
 * first and then calls onPlatformClick, which runs the platform action, reports external shares,
 * records tracking and dismisses. INTERNAL_FRIENDS is handled differently: it swaps this sheet for
 * ShareInSiteFriendsBottomSheet through the showFriends flag instead of dismissing.
 */
package com.app.mobile.pages.activity.share

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.radio.RadioButtonIcon
import com.app.mobile.isDarkMode
import com.app.mobile.noRippleClickable
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.contentType
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

/**
 * onDismiss is called in four cases: when loading fails, after the close button has hidden the
 * sheet, after every platform action except INTERNAL_FRIENDS, and when the friends sheet is
 * dismissed. In custom mode no network load happens, and title, description, imageUrl and
 * fallbackImageUrl are used exactly as passed.
 */
@Composable
fun ShareBottomSheet(
    resourceId: String,
    type: ShareResourceType = ShareResourceType.PHOTO,
    title: String = "",
    description: String = "",
    fallbackImageUrl: String = "",
    shareLink: String = "",
    imageUrl: String = "",
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    // Dark mode is held in state and read again whenever LocalConfiguration changes. A theme
    // switch while the sheet is open therefore selects the branded entry for the new theme.
    var isDarkMode by remember { mutableStateOf(context.isDarkMode()) }
    LaunchedEffect(configuration) { isDarkMode = context.isDarkMode() }

    // Custom mode depends only on shareLink. A blank or whitespace-only link selects the loading
    // mode even when imageUrl is given.
    val usesCustomShareContext = shareLink.isNotBlank()
    val isVideo = type == ShareResourceType.VIDEO
    val shareViewModel =
        if (usesCustomShareContext) {
            null
        } else {
            // The factory runs only when the current ViewModelStoreOwner has no ShareViewModel
            // yet. A later change of resourceId or type reuses the existing instance instead of
            // building a new one.
            viewModel<ShareViewModel> {
                ShareViewModel(
                    resourceId = resourceId,
                    resourceType = type,
                )
            }
        }
    // Both branches yield a State, so the delegated reads work the same way in either mode.
    // Without a ViewModel they are fixed at null and false.
    val shareResourceInfo by shareViewModel?.shareResourceInfos?.collectAsState() ?: remember { mutableStateOf(null) }
    val loadFailed by shareViewModel?.loadFailed?.collectAsState() ?: remember { mutableStateOf(false) }
    var showFriends by remember { mutableStateOf(false) }
    // The Unit key starts the load once when this composable enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!usesCustomShareContext) {
            shareViewModel?.loadShareResourceInfo()
        }
    }
    // A failed load closes the whole sheet instead of showing an empty preview.
    LaunchedEffect(loadFailed) {
        if (loadFailed) {
            onDismiss()
        }
    }
    val info = shareResourceInfo
    // While info is still null in loading mode, nothing is drawn. The composable returns early and
    // recomposes when the collected shareResourceInfos state changes.
    if (!usesCustomShareContext && info == null) return
    // Prefer the branded link matching the current theme, then any branded link.
    val branded =
        info?.shareLinks?.firstOrNull { it.branded && it.theme == if (isDarkMode) "DARK" else "LIGHT" }
            ?: info?.shareLinks?.firstOrNull { it.branded }
    // The first unbranded entry backs the LINK type, whatever the theme.
    val unbranded = info?.shareLinks?.firstOrNull { !it.branded }
    // POSTER needs loading mode, a non-video type and a branded entry with a non-blank link. For
    // videos and in custom mode canShowLink is always true. Example: a photo with only a branded
    // link gives canShowPoster true and canShowLink false, so no selector appears and only the
    // poster preview is drawn.
    val canShowPoster = !usesCustomShareContext && !isVideo && !branded?.link.isNullOrBlank()
    val canShowLink = if (!usesCustomShareContext && !isVideo) !unbranded?.link.isNullOrBlank() else true
    val supportsTypeSelector = canShowPoster && canShowLink

    // The keys reset the selection whenever availability changes, for example when a theme change
    // picks a different branded entry. The default is POSTER when it can be shown, otherwise LINK.
    // If canShowPoster is false, shareType starts as LINK, and because the selector is also
    // hidden, it stays LINK.
    var shareType by remember(type, usesCustomShareContext, canShowPoster, canShowLink) {
        mutableStateOf(
            when {
                canShowPoster -> ShareType.POSTER
                else -> ShareType.LINK
            },
        )
    }

    // This local imageUrl shadows the parameter. In custom mode it is the passed value; otherwise
    // it is the imageURL of the entry that matches shareType. Only videos and custom mode fall
    // back to fallbackImageUrl when the result is null or empty. A photo whose entry has an empty
    // image stays empty.
    val imageUrl = when {
        usesCustomShareContext -> imageUrl
        shareType == ShareType.POSTER -> branded?.imageURL
        else -> unbranded?.imageURL
    }.let { shareImageUrl ->
        if ((isVideo || usesCustomShareContext) && shareImageUrl.isNullOrEmpty()) {
            fallbackImageUrl
        } else {
            shareImageUrl
        }
    }
    // This also shadows the parameter. In loading mode it is null when the chosen entry has no
    // link, and platform taps are then ignored.
    val shareLink = when {
        usesCustomShareContext -> shareLink
        shareType == ShareType.POSTER -> branded?.link
        else -> unbranded?.link
    }
    // Custom mode gets fixed lists, split by App.isCom(). In loading mode a missing poster selects
    // the video lists, and that includes non-video resources that have no usable branded link.
    val platforms = when {
        usesCustomShareContext && App.isCom() -> listOf(
            SharePlatform.SOCIAL_MEDIA,
            SharePlatform.COPY_LINK,
        )

        usesCustomShareContext -> listOf(
            SharePlatform.WECHAT,
            SharePlatform.WECHAT_MOMENTS,
            SharePlatform.WEIBO,
            SharePlatform.QQ,
            SharePlatform.QQ_ZONE,
            SharePlatform.MORE,
            SharePlatform.COPY_LINK,
        )
        !canShowPoster && App.isCom() -> SharePlatform.comVideoPlatforms
        !canShowPoster -> SharePlatform.cnVideoPlatforms
        App.isCom() -> SharePlatform.comPlatforms
        else -> SharePlatform.cnPlatforms
    }

    // Only one sheet is shown at a time: this one while showFriends is false, and the friends
    // sheet once it becomes true.
    if (!showFriends) {
        ComposeBottomSheet(dismiss = onDismiss) { sheetState ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // onDismiss runs only after sheetState.hide() has completed, in invokeOnCompletion
                // of the launched job.
                ShareHeader(
                    onClose = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
                    },
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Without a selector, a single preview is shown, chosen by shareType: the link
                    // card for LINK, otherwise the poster image.
                    if (!supportsTypeSelector) {
                        if (shareType == ShareType.LINK) {
                            Box(
                                modifier = Modifier.padding(horizontal = 24.dp),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // Image sizes missing from the unbranded entry are passed as 0.
                                // The image is the resolved imageUrl, which can be
                                // fallbackImageUrl for videos and custom mode.
                                ShareLinkPreviewCard(
                                    style = shareLinkPreviewStyle(
                                        isCom = App.isCom(),
                                        imageWidth = unbranded?.imageWidth ?: 0,
                                        imageHeight = unbranded?.imageHeight ?: 0,
                                    ),
                                    shareTitle = title,
                                    shareDescription = description,
                                    imageUrl = imageUrl,
                                )
                            }
                        } else {
                            // The image is fitted into a fixed width-to-height ratio of 1.9166667,
                            // so a 345dp-wide preview is 180dp tall.
                            SharePreviewImage(
                                imageUrl = imageUrl,
                                contentScale = ContentScale.Fit,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 24.dp)
                                    .aspectRatio(1.9166667f)
                                    .clip(RoundedCornerShape(8.dp)),
                            )
                        }
                    } else {
                        // With both formats available, each card shows its own preview. The poster
                        // card always uses the branded imageURL and the link card the unbranded
                        // one, independent of the resolved imageUrl above.
                        ShareTypeSection(
                            resourceType = type,
                            shareType = shareType,
                            onShareTypeSelected = { selectedType ->
                                if (shareType != selectedType) {
                                    shareType = selectedType
                                    PXTracker.trackShareTemplateOption(
                                        contentId = resourceId,
                                        contentType = PXTracker.contentType(type),
                                        template = selectedType.trackerTemplate(),
                                    )
                                }
                            },
                            posterContent = {
                                SharePreviewImage(
                                    imageUrl = branded?.imageURL,
                                    contentScale = ContentScale.Fit,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1.9166667f)
                                        .clip(RoundedCornerShape(8.dp)),
                                )
                            },
                            linkContent = {
                                ShareLinkPreviewCard(
                                    style = shareLinkPreviewStyle(
                                        isCom = App.isCom(),
                                        imageWidth = unbranded?.imageWidth ?: 0,
                                        imageHeight = unbranded?.imageHeight ?: 0,
                                    ),
                                    shareTitle = title,
                                    shareDescription = description,
                                    imageUrl = unbranded?.imageURL,
                                )
                            },
                        )
                    }
                    // A tap is dropped when there is no host Activity or the resolved link is
                    // null.
                    SharePlatformList(
                        platforms = platforms,
                        onSelect = { platform ->
                            if (activity != null && shareLink != null) {
                                // exitAndShare captures the current shareType and URLs at tap
                                // time. The mini program link prefers the unbranded link and falls
                                // back to the resolved shareLink. Its image skips an empty
                                // unbranded imageURL and falls back to the resolved imageUrl.
                                val exitAndShare = {
                                    val miniProgramLink = unbranded?.link ?: shareLink
                                    val miniProgramImageUrl = unbranded?.imageURL?.ifEmpty { null } ?: imageUrl
                                    onPlatformClick(
                                        activity = activity,
                                        resourceId = resourceId,
                                        resourceType = type,
                                        platform = platform,
                                        shareLink = shareLink,
                                        shareType = shareType,
                                        imageUrl = imageUrl,
                                        linkImageUrl = unbranded?.imageURL,
                                        miniProgramLink = miniProgramLink,
                                        miniProgramImageUrl = miniProgramImageUrl,
                                        posterImageUrl = branded?.imageURL,
                                        title = title,
                                        description = description,
                                        onInternalFriends = {
                                            if (Account.isLogin()) {
                                                // Logged-in users switch to the friends sheet. Other
                                                // users are sent to Account.login(), and because
                                                // INTERNAL_FRIENDS never hides or dismisses, this
                                                // sheet stays open.
                                                showFriends = true
                                            } else {
                                                Account.login()
                                            }
                                        },
                                        onDismiss = onDismiss,
                                    )
                                }
                                // INTERNAL_FRIENDS runs at once without hiding, since this sheet
                                // either stays or is replaced by the friends sheet. Every other
                                // platform waits until hide() finishes, then runs the share, and
                                // onPlatformClick dismisses afterwards.
                                if (platform == SharePlatform.INTERNAL_FRIENDS) {
                                    exitAndShare()
                                } else {
                                    scope.launch { sheetState.hide() }
                                        .invokeOnCompletion { exitAndShare() }
                                }
                            }
                        },
                    )
                }
            }
        }
    }
    // The friends sheet receives the resolved preview image. Dismissing it resets showFriends and
    // also ends the whole share flow through onDismiss.
    if (showFriends) {
        ShareInSiteFriendsBottomSheet(
            resourceId = resourceId,
            resourceType = type,
            previewUrl = imageUrl,
            onDismiss = {
                showFriends = false
                onDismiss()
            },
            onMoreClick = {
                if (activity != null) {
                    // Opens SelectFriendsActivity with the id, the enum name of the type and the
                    // image URL, where a null URL becomes an empty string. The friends sheet is
                    // left open here.
                    val intent = Intent(activity, SelectFriendsActivity::class.java)
                    intent.putExtras(
                        SelectFriendsActivity.getBundle(
                            resourceId,
                            type.name,
                            imageUrl.orEmpty(),
                        ),
                    )
                    activity.startActivity(intent)
                }
            },
        )
    }
}

/**
 * Header row with a title and a close icon. The tap target is the whole 24dp box, without a
 * ripple.
 */
@Composable
private fun ShareHeader(onClose: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.share_preview_title),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.body_medium_l(),
        )
        Box(
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable(onClose),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.icon_x_1),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor)),
            )
        }
    }
}

/**
 * Shows the two format options with titles specific to the resource type. The parent owns
 * shareType and passes it down, so this section only reports taps through onShareTypeSelected.
 */
@Composable
private fun ShareTypeSection(
    resourceType: ShareResourceType,
    shareType: ShareType,
    onShareTypeSelected: (ShareType) -> Unit,
    posterContent: @Composable () -> Unit,
    linkContent: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val copyRes = resourceType.shareTypeCopyRes()
        ShareTypeOption(
            title = stringResource(copyRes.posterTitle),
            selected = shareType == ShareType.POSTER,
            onClick = { onShareTypeSelected(ShareType.POSTER) },
            content = posterContent,
        )
        ShareTypeOption(
            title = stringResource(copyRes.linkTitle),
            selected = shareType == ShareType.LINK,
            onClick = { onShareTypeSelected(ShareType.LINK) },
            content = linkContent,
        )
    }
}

/**
 * A bordered card that is clickable over its whole area. Selection shows both as a border colour,
 * brandBlackColor versus border2Color, and as the radio icon, and content() is drawn below the
 * title row.
 */
@Composable
private fun ShareTypeOption(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The same shape is used for the clip and the border, so the outline follows the rounded
    // corners. Padding is applied last, so the 13dp sits inside both the border and the clickable
    // area.
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(
                1.dp,
                color = colorResource(if (selected) R.color.brandBlackColor else R.color.border2Color),
                shape = shape,
            )
            .noRippleClickable(onClick)
            .padding(13.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = PxTextStyle.body_medium_s(),
            )
            RadioButtonIcon(selected = selected)
        }
        content()
    }
}

/**
 * A horizontally scrolling row with fixed spacing. Each item forwards its own platform to
 * onSelect.
 */
@Composable
private fun SharePlatformList(
    platforms: List<SharePlatform>,
    onSelect: (SharePlatform) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        items(platforms) { platform ->
            SharePlatformItem(
                platform = platform,
                onClick = { onSelect(platform) },
            )
        }
    }
}

/**
 * Draws an icon above a single-line label from platform.displayName, cut off with an ellipsis when
 * too long. The whole column, including any caller modifier, is the tap target.
 */
@Composable
fun SharePlatformItem(
    platform: SharePlatform,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.noRippleClickable(onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PlatformIcon(platform = platform)
        Text(
            text = stringResource(platform.displayName),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.subtitle_medium_s(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * OPERATION-style platforms get a 20dp tinted icon on a 40dp grey circle; a 20dp corner radius on
 * a 40dp box makes it round. Every other style draws its 40dp icon untinted.
 */
@Composable
private fun PlatformIcon(platform: SharePlatform) {
    if (platform.style == SharePlatform.Style.OPERATION) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.fillGrey3Color)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(platform.icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.border5Color)),
            )
        }
    } else {
        Image(
            painter = painterResource(platform.icon),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
    }
}

/**
 * Maps each resource type to the pair of strings used as option titles. The when has no else
 * branch, so a new ShareResourceType value will not compile until it gets an entry here.
 */
private fun ShareResourceType.shareTypeCopyRes(): ShareTypeCopyRes =
    when (this) {
        ShareResourceType.PHOTO -> ShareTypeCopyRes(
            posterTitle = R.string.photo_operation_share_poster_title,
            linkTitle = R.string.photo_operation_share_link_title,
        )
        ShareResourceType.VIDEO -> ShareTypeCopyRes(
            posterTitle = R.string.video_operation_share_poster_title,
            linkTitle = R.string.video_operation_share_link_title,
        )
        ShareResourceType.PHOTO_GROUP -> ShareTypeCopyRes(
            posterTitle = R.string.photogroup_operation_share_poster_title,
            linkTitle = R.string.photogroup_operation_share_link_title,
        )
        ShareResourceType.GALLERY -> ShareTypeCopyRes(
            posterTitle = R.string.gallery_operation_share_poster_title,
            linkTitle = R.string.gallery_operation_share_link_title,
        )
        ShareResourceType.USER -> ShareTypeCopyRes(
            posterTitle = R.string.user_operation_share_poster_title,
            linkTitle = R.string.user_operation_share_link_title,
        )
        ShareResourceType.QUEST -> ShareTypeCopyRes(
            posterTitle = R.string.quest_operation_share_poster_title,
            linkTitle = R.string.quest_operation_share_link_title,
        )
    }

/**
 * Runs one platform tap, then the shared follow-up steps in this order: a server report for
 * external shares, content-share tracking, and onDismiss. Tracking skips INTERNAL_FRIENDS, which
 * is tracked in its own branch, and DOWNLOAD_SHARE_IMAGE. onDismiss runs for every platform except
 * INTERNAL_FRIENDS.
 */
private fun onPlatformClick(
    activity: Activity,
    resourceId: String,
    resourceType: ShareResourceType,
    platform: SharePlatform,
    shareLink: String,
    shareType: ShareType,
    imageUrl: String?,
    linkImageUrl: String?,
    miniProgramLink: String,
    miniProgramImageUrl: String?,
    posterImageUrl: String?,
    title: String = "",
    description: String = "",
    onInternalFriends: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    when (platform) {
        // MORE and SOCIAL_MEDIA both open the system share with only the link; title and image are
        // not passed.
        SharePlatform.MORE,
        SharePlatform.SOCIAL_MEDIA,
        -> ShareManager.shareSystem(activity, shareLink)
        SharePlatform.COPY_LINK -> {
            PXTracker.trackShareCopyLink(
                contentId = resourceId,
                contentType = PXTracker.contentType(resourceType),
            )
            ShareManager.copyLink(activity, shareLink)
        }
        // Download always uses the branded poster image and tags PHOTO_DETAIL, whatever shareType
        // is. Its completion callback does nothing.
        SharePlatform.DOWNLOAD_SHARE_IMAGE -> {
            PXTracker.trackShareCardDownload(
                contentId = resourceId,
                contentType = PXTracker.contentType(resourceType),
                template = PXTracker.ShareTemplate.PHOTO_DETAIL,
            )
            ShareManager.downloadShareImage(posterImageUrl) {}
        }
        // INTERNAL_FRIENDS is tracked here, before the callback, because the shared tracking step
        // below skips this platform.
        SharePlatform.INTERNAL_FRIENDS -> {
            PXTracker.trackShareFriendPicker()
            trackContentShare(resourceId, resourceType, platform, shareType.trackerTemplate())
            onInternalFriends()
        }
        // WECHAT and WECHAT_MOMENTS prefer the unbranded link image and fall back to the resolved
        // imageUrl when it is null or empty. A poster-mode share therefore still sends the link
        // thumbnail when one exists.
        SharePlatform.WECHAT -> {
            val wechatImageUrl = if (linkImageUrl.isNullOrEmpty()) imageUrl else linkImageUrl
            ShareManager.shareToWechat(
                link = shareLink,
                title = title,
                description = description,
                imageUrl = wechatImageUrl,
            )
        }
        SharePlatform.WECHAT_MOMENTS -> {
            val wechatImageUrl = if (linkImageUrl.isNullOrEmpty()) imageUrl else linkImageUrl
            ShareManager.shareToWechatMoments(
                link = shareLink,
                title = title,
                description = description,
                imageUrl = wechatImageUrl,
            )
        }
        // The mini program share uses the link and image worked out in exitAndShare, plus the
        // resource type and id.
        SharePlatform.WECHAT_MINIAPP -> {
            ShareManager.shareToMiniProgram(
                resourceType = resourceType,
                resourceId = resourceId,
                link = miniProgramLink,
                title = title,
                description = description,
                imageUrl = miniProgramImageUrl,
            )
        }
        // WEIBO, QQ and QQ_ZONE pass the resolved imageUrl, which is the branded image in poster
        // mode and the unbranded one in link mode.
        SharePlatform.WEIBO -> ShareManager.shareToWeibo(
            activity = activity,
            link = shareLink,
            title = title,
            description = description,
            imageUrl = imageUrl,
        )
        SharePlatform.QQ -> ShareManager.shareToQQ(
            activity = activity,
            link = shareLink,
            title = title,
            description = description,
            imageUrl = imageUrl,
        )
        SharePlatform.QQ_ZONE -> ShareManager.shareToQQZone(
            activity = activity,
            link = shareLink,
            title = title,
            description = description,
            imageUrl = imageUrl,
        )
    }
    // These steps run after the platform call has been started in the when above, whatever that
    // call does.
    if (platform.isExternalShare()) {
        reportShare(resourceId, resourceType)
    }
    // DOWNLOAD_SHARE_IMAGE still dismisses the sheet but records no content-share event.
    if (platform != SharePlatform.INTERNAL_FRIENDS) {
        if (platform != SharePlatform.DOWNLOAD_SHARE_IMAGE) {
            trackContentShare(resourceId, resourceType, platform, shareType.trackerTemplate())
        }
        onDismiss()
    }
}

/**
 * Returns true for the eight platforms listed first and false for COPY_LINK, DOWNLOAD_SHARE_IMAGE
 * and INTERNAL_FRIENDS. Only a true result leads to reportShare. Like shareTypeCopyRes, the when
 * has no else branch, so new platforms must be classified here.
 */
private fun SharePlatform.isExternalShare(): Boolean =
    when (this) {
        SharePlatform.MORE,
        SharePlatform.SOCIAL_MEDIA,
        SharePlatform.WECHAT,
        SharePlatform.WECHAT_MOMENTS,
        SharePlatform.WECHAT_MINIAPP,
        SharePlatform.WEIBO,
        SharePlatform.QQ,
        SharePlatform.QQ_ZONE,
        -> true
        SharePlatform.COPY_LINK,
        SharePlatform.DOWNLOAD_SHARE_IMAGE,
        SharePlatform.INTERNAL_FRIENDS,
        -> false
    }

/**
 * Launches on the process lifecycle scope, not a composition scope, so the request is not
 * cancelled when the sheet leaves composition. Blank ids are skipped, and any failure thrown by
 * the call is caught by runCatching and ignored.
 */
private fun reportShare(
    resourceId: String,
    resourceType: ShareResourceType,
) {
    if (resourceId.isBlank()) return
    ProcessLifecycleOwner.get().lifecycleScope.launch {
        runCatching {
            ActivityService.postResourceShareEvent(
                mapOf(
                    "resourceId" to resourceId,
                    "resourceType" to resourceType.name,
                ),
            )
        }
    }
}

/**
 * Maps the platform to a tracker channel and records one event. It returns without tracking when
 * PXTracker.contentType gives null for the resource type, or when the platform is
 * DOWNLOAD_SHARE_IMAGE. WECHAT, WECHAT_MINIAPP and QQ count as SYSTEM_SHARE, while WECHAT_MOMENTS,
 * WEIBO and QQ_ZONE get their own channels.
 */
private fun trackContentShare(
    resourceId: String,
    resourceType: ShareResourceType,
    platform: SharePlatform,
    shareTemplate: PXTracker.ShareTemplate,
) {
    val contentType = PXTracker.contentType(resourceType) ?: return
    val channel =
        when (platform) {
            SharePlatform.MORE,
            SharePlatform.SOCIAL_MEDIA,
            SharePlatform.WECHAT,
            SharePlatform.WECHAT_MINIAPP,
            SharePlatform.QQ,
            -> PXTracker.ShareChannel.SYSTEM_SHARE
            SharePlatform.COPY_LINK -> PXTracker.ShareChannel.COPY_LINK
            SharePlatform.DOWNLOAD_SHARE_IMAGE -> return
            SharePlatform.INTERNAL_FRIENDS -> PXTracker.ShareChannel.DIRECT_MESSAGE
            SharePlatform.WECHAT_MOMENTS -> PXTracker.ShareChannel.WECHAT_MOMENTS
            SharePlatform.WEIBO -> PXTracker.ShareChannel.WEIBO
            SharePlatform.QQ_ZONE -> PXTracker.ShareChannel.QQ_ZONE
        }
    PXTracker.addContentShareEvent(
        context = PXTracker.captureBusinessEventContext(PXTracker.ElementId.SHARE_BUTTON),
        contentID = resourceId,
        contentType = contentType,
        shareChannel = channel,
        shareTemplate = shareTemplate,
    )
}

/**
 * POSTER maps to PHOTO_DETAIL and LINK to PHOTO_LINK for every resource type, videos, galleries
 * and users included.
 */
private fun ShareType.trackerTemplate(): PXTracker.ShareTemplate =
    when (this) {
        ShareType.POSTER -> PXTracker.ShareTemplate.PHOTO_DETAIL
        ShareType.LINK -> PXTracker.ShareTemplate.PHOTO_LINK
    }
