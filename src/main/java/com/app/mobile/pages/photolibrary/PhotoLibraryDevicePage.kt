/*
 * Renders the device photo-library picker screen: a scaffold with a header, an optional usage
 * banner, a tab row and a pager whose pages show media grids or an album grid. All data come in as
 * lambdas that are read during composition, and user actions go out through callbacks or service
 * calls; the screen itself holds only pager state and a coroutine scope. The single tab list
 * drives the tab labels, the pager page count and the page content, so tab index i always maps to
 * page i. The banner text is built from segments chosen by scene, upload quota, membership and
 * user level, then joined with language-dependent separators.
 */
package com.app.mobile.pages.photolibrary

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.gridColumns
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.user.membership.MembershipChecker
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.models.UploadQuota
import com.app.mobile.services.permission.rememberLauncherForPhotoPermission
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.LanguageUtils
import com.app.mobile.services.utils.Permission
import kotlinx.coroutines.launch

/**
 * Every list parameter is a lambda, so its current value is read only where it is invoked;
 * `tabs()` is read once each time the scaffold content composes.
 */
@Composable
fun PhotoLibraryDevicePage(
    mediaCount: Int,
    albumCount: Int,
    back: () -> Unit,
    tabs: () -> List<TAB>,
    permissionStatus: () -> Permission.PhotoPermissionStatus,
    allMedias: () -> List<DeviceResource>,
    photos: () -> List<DeviceResource>,
    videos: () -> List<DeviceResource>,
    albumList: () -> List<Album>,
    selectPhotos: () -> List<DeviceResource>,
    repeatUris: () -> List<Uri>,
    quota: UploadQuota?,
    scene: PhotoLibraryScene,
    subscenes: List<PhotoLibrarySubscene>,
    previewMediaClick: (Int, List<DeviceResource>) -> Unit,
    selectPhotoClick: (DeviceResource) -> Unit,
    selectAlbumClick: (Album) -> Unit
) {
    // The UPLOAD_VIDEOS scene uses a hard-coded literal title, and every other scene uses the
    // string resource; the close icon calls `back()`.
    MobileScaffold(
        topBar = {
            Head(
                onClick = { back() },
                text = if (scene == PhotoLibraryScene.UPLOAD_VIDEOS) "选择视频" else stringResource(R.string.photolibrary_device_title),
                iconRes = R.drawable.icon_x_1
            )
        },
        content = {
            val tabs = tabs()
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This may draw nothing at all when no banner segment resolves to non-empty text.
                DeviceBanner(scene, subscenes, mediaCount, albumCount, quota)
                // The page count reads the same `tabs` list used for the labels and for `tabs[it]`
                // below, so the pager size always matches the tab count.
                val pagerState = rememberPagerState(pageCount = {
                    tabs.size
                })
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val scope = rememberCoroutineScope()
                    // Maps each TAB to its localized label in the same order, so label index
                    // equals pager page index; the `when` covers all four values.
                    val tabItems = tabs.map { tab ->
                        when (tab) {
                            TAB.ALL -> stringResource(R.string.photolibrary_filter_all)
                            TAB.PHOTOS -> stringResource(R.string.photolibrary_filter_photos)
                            TAB.VIDEOS -> stringResource(R.string.photolibrary_filter_videos)
                            TAB.ALBUMS -> stringResource(R.string.photolibrary_filter_albums)
                        }
                    }
                    // Tabs reads the current page through the lambda. A click launches
                    // `scrollToPage` in the remembered scope because it is a suspend call, and it
                    // jumps straight to the page without animating.
                    Tabs(tabItems, { pagerState.currentPage }, {
                        scope.launch {
                            pagerState.scrollToPage(it)
                        }
                    })
                    // The "more" permission prompt appears for any status other than ALL, for
                    // example when access is only partial.
                    if (permissionStatus() != Permission.PhotoPermissionStatus.ALL) {
                        PermissionText()
                    }
                }
                // The ALL, PHOTOS and VIDEOS pages all receive this same `gridMediaState`, while
                // the album page uses its own value built with different arguments.
                val gridMediaState = gridColumns(3, 0.dp, 1.dp)
                val gridAlbumState = gridColumns(3, 16.dp, 8.dp)
                // User swiping is disabled, so the page changes only through tab clicks.
                HorizontalPager(
                    pagerState,
                    modifier = Modifier.fillMaxSize(),
                    pageSpacing = 16.dp,
                    verticalAlignment = Alignment.Top,
                    userScrollEnabled = false
                ) {
                    // `it` is the page index. The three media pages differ only in which list
                    // lambda they get; selection, duplicate URIs and callbacks are shared.
                    when (tabs[it]) {
                        TAB.ALL -> MediaPage(
                            gridMediaState,
                            allMedias,
                            selectPhotos,
                            repeatUris,
                            previewMediaClick,
                            selectPhotoClick
                        )

                        TAB.PHOTOS -> MediaPage(
                            gridMediaState,
                            photos,
                            selectPhotos,
                            repeatUris,
                            previewMediaClick,
                            selectPhotoClick
                        )

                        TAB.VIDEOS -> MediaPage(
                            gridMediaState,
                            videos,
                            selectPhotos,
                            repeatUris,
                            previewMediaClick,
                            selectPhotoClick
                        )

                        TAB.ALBUMS -> AlbumPage(gridAlbumState, albumList, selectAlbumClick)
                    }
                }
            }
        }
    )
}

/**
 * Builds one line of banner text from segments and draws it in a grey rounded box, with membership
 * segments made tappable; it returns early without drawing when every segment's text is empty.
 */
@Composable
private fun DeviceBanner(
    scene: PhotoLibraryScene,
    list: List<PhotoLibrarySubscene>,
    mediaCount: Int,
    albumCount: Int,
    quota: UploadQuota?
) {
    // Quota and membership segments only apply to photo upload scenes for BASIC members
    val eligible = App.isCom() && scene in setOf(PhotoLibraryScene.UPLOAD_PHOTOS, PhotoLibraryScene.CREATE_PHOTO_GROUP)
    // A null quota or any membership value other than "BASIC" makes this false.
    val isBasic = eligible && quota?.membership == "BASIC"
    // This reads the StateFlow's current value once and does not collect it, so a later level
    // change alone does not recompose the banner.
    val isL4L5 = eligible && Account.currentUserStateFlow.value?.level in setOf("L4", "L5")
    val freeTrial = eligible && MembershipChecker.isFreeTrialEligible()
    val basicSegment: DeviceBannerSegment? =
        if (eligible && isBasic && !isL4L5 && quota?.remaining != null && quota.limit != null) {
            DeviceBannerSegment(
                DeviceBannerSegment.Kind.QUOTA,
                if (freeTrial) R.string.photolibrary_device_quota_basic_freetrial else R.string.photolibrary_device_quota_basic,
                listOf(quota.remaining, quota.limit)
            )
        } else null
    // The membership segment applies to every eligible basic user, including L4/L5. The resource
    // is chosen first by level and then by free-trial eligibility, giving four variants; for
    // example, an L5 user with a free trial gets the l4l5 freetrial string.
    val membershipSegment: DeviceBannerSegment? =
        if (eligible && isBasic) {
            DeviceBannerSegment(
                DeviceBannerSegment.Kind.MEMBERSHIP,
                if (isL4L5) {
                    if (freeTrial) R.string.photolibrary_device_l4l5_membership_basic_freetrial
                    else R.string.photolibrary_device_l4l5_membership_basic
                } else {
                    if (freeTrial) R.string.photolibrary_device_membership_basic_freetrial
                    else R.string.photolibrary_device_membership_basic
                }
            )
        } else null
    // Either of the two optional segments may be null at this point.
    val segments = DeviceBannerSegments.of(scene, list, mediaCount, albumCount, basicSegment, membershipSegment)
    // A segment with no format arguments resolves with plain `stringResource`; otherwise its
    // arguments are spread as varargs.
    val parts = segments.map { segment ->
        val text = when {
            segment.formatArgs.isEmpty() -> stringResource(segment.res)
            else -> stringResource(segment.res, *segment.formatArgs.toTypedArray())
        }
        // Empty resolved strings are dropped here, so they cannot contribute a separator or an
        // empty link.
        segment.kind to text
    }.filter { (_, text) -> text.isNotEmpty() }
    if (parts.isEmpty()) return
    // The display language, compared against "EN", feeds only the separator choice.
    val isEn = LanguageUtils.getDisplayLanguageForFlutter(App.instance) == "EN"
    val dim = colorResource(R.color.textSecondaryColor)
    val accent = colorResource(R.color.brandCyanColor)
    val text = buildAnnotatedString {
        parts.forEachIndexed { i, (kind, part) ->
            val sep = if (i == 0) "" else DeviceBannerSegments.separator(parts[i - 1].second, part, isEn)
            withStyle(SpanStyle(color = dim)) { append(sep) }
            // MEMBERSHIP parts become a clickable link tagged "membership" in the accent color
            // that opens the membership page, and all other parts are plain dim text.
            if (kind == DeviceBannerSegment.Kind.MEMBERSHIP) {
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "membership",
                        styles = TextLinkStyles(SpanStyle(color = accent)),
                        linkInteractionListener = remember {
                            LinkInteractionListener { InteractionManager.openMembership() }
                        }
                    )
                ) { append(part) }
            } else {
                withStyle(SpanStyle(color = dim)) { append(part) }
            }
        }
    }
    // Modifier order matters here. The first 16dp padding is a margin outside the grey box, the
    // clip and background form the rounded box, and the trailing 16dp/8dp padding insets the text
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.fillGrey2Color))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(text = text, style = PxTextStyle.subtitle_regular_s())
    }
}

/**
 * Shows a tappable "more" label with an arrow that asks for media permission.
 */
@Composable
private fun PermissionText() {
    // The launcher is created during composition so the click handler can use it, and its result
    // callback is empty, so the outcome is not handled here.
    val launcher = rememberLauncherForPhotoPermission() {}
    Row(
        modifier = Modifier.noRippleClickable {
            Permission.requestMediaPermission(launcher)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is kept to one line without wrapping, so it cannot push the tab row taller.
        Text(
            text = stringResource(R.string.photolibrary_filter_more),
            color = colorResource(R.color.textDisabledColor),
            softWrap = false,
            maxLines = 1,
            style = PxTextStyle.subtitle_regular_s()
        )
        Image(
            painter = painterResource(R.drawable.icon_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.textDisabledColor)),
        )
    }
}

/**
 * Draws the tab labels in a row and highlights the one whose index equals the current page.
 */
@Composable
private fun Tabs(tabs: List<String>, currentPage: () -> Int, onClick: (Int) -> Unit) {
    // The current page is read once per composition, and every tab compares its index against this
    // value.
    val page = currentPage()
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Tabs are spaced 12dp apart and top-aligned, so labels line up even when indicators
        // differ.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            tabs.forEachIndexed { index, it ->
                val selected = index == page
                // A click reports the tab's index, not its label text.
                Column(
                    modifier = Modifier.noRippleClickable { onClick(index) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = it,
                        color = colorResource(if (selected) R.color.textPrimaryColor else R.color.textDisabledColor),
                        style = PxTextStyle.subtitle_medium_s()
                    )
                    if (selected) {
                        // The selected tab gets a 32x2dp underline with 2dp top padding, which
                        // takes 4dp in total.
                        Box(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(32.dp, 2.dp)
                                .background(colorResource(R.color.textPrimaryColor))
                        )
                    } else {
                        // Unselected tabs get a 4dp spacer matching the underline's 2dp padding
                        // plus 2dp height, so every tab stays the same height.
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }
            }
        }
    }
}
