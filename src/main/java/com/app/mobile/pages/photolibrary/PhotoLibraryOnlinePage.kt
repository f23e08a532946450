/*
 * Renders the online photo library picker: a header, optional column tabs over a horizontal pager,
 * a paged grid of resources for each column, and a floating confirm button. Selection state is
 * held by the caller. Every view here reads it through selectResources, changes it only through
 * selectResourceClick, and confirm receives the current selection. Each grid collects a Flow of
 * PagingData from pagingFlow. When the pager settles on a different column, columnChanged runs and
 * that column's counter is bumped, and a changed counter rebuilds the grid with a fresh flow.
 * Tapping a cell opens a full-window viewer over the same paged items, where the current item can
 * also be selected.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.app.mobile.MobileTextStyle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.theme.colorShimmerTheme
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXEmptyView
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.common.view.list.peekOrNull
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.cover
import com.app.mobile.services.models.getPhotoKey
import com.app.mobile.services.usercenter.Account
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Shows either a tabbed pager, when columns has more than one entry, or a single grid for
 * columns.first(), so columns must not be empty. loader is passed down to the preview dialog for
 * photo-group pages.
 */
@Composable
fun PhotoLibraryOnlinePage(
    columnCount: Int = 3,
    photoCount: Int,
    selectedCount: Int,
    scene: PhotoLibraryScene,
    subscenes: List<PhotoLibrarySubscene>,
    columns: List<LibraryColumn>,
    pagingFlow: (LibraryColumn, Int) -> Flow<PagingData<LibraryResource>>,
    selectResources: () -> List<Resource>,
    selectResourceClick: (Resource) -> Unit,
    columnChanged: () -> Unit,
    confirm: (List<Resource>) -> Unit,
    loader: PhotoGroupPhotosLoader = PhotoGroupPhotosLoader.default
) {
    MobileScaffold {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Header(scene, subscenes, photoCount, selectedCount)
                if (columns.size > 1) {
                    val pageState = rememberPagerState { columns.size }
                    val scope = rememberCoroutineScope()
                    // Last page for which columnChanged has run. It starts at the pager's initial
                    // page, so no callback fires for that page.
                    val currentState = remember { mutableIntStateOf(pageState.currentPage) }
                    // per-column counter, used as the page key and passed on to pagingFlow
                    val pageScroll = remember { mutableStateMapOf<LibraryColumn, Int>() }
                    // The effect restarts whenever the current page changes. snapshotFlow emits
                    // the present scroll flag first, so a page that has already settled is handled
                    // at once, and otherwise the check runs when scrolling stops.
                    LaunchedEffect(pageState.currentPage) {
                        snapshotFlow { pageState.isScrollInProgress }
                            .collect {
                                // Acts only once scrolling has stopped on a page other than the
                                // last recorded one. Passing pages mid-gesture, or settling back
                                // on the same page, fires nothing.
                                if (it.not() && pageState.currentPage != currentState.intValue) {
                                    columnChanged()
                                    currentState.intValue = pageState.currentPage
                                    val column = columns[pageState.currentPage]
                                    // The first arrival at a column stores 0 and later arrivals
                                    // add 1. Example: the user settles on column 1 and its counter
                                    // goes from absent to 0, which equals the default 0 used in
                                    // the pager, so the grid stays. After leaving and returning,
                                    // the counter becomes 1, the key changes and column 1 gets a
                                    // new flow.
                                    pageScroll[column] = pageScroll[column]?.plus(1) ?: 0
                                }
                            }
                    }
                    // A tab click jumps to the page without animation. Because currentPage then
                    // changes, the effect above runs its settle check just as it does after a
                    // swipe.
                    Tabs(
                        list = columns.map { stringResource(id = it.labelRes) },
                        currentPage = { pageState.currentPage },
                        onTabClick = {
                            scope.launch {
                                pageState.scrollToPage(it)
                            }
                        },
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 8.dp
                        )
                    )
                    HorizontalPager(
                        state = pageState,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // key(column, scroll) discards everything remembered inside, including the
                        // collected paging items and any open preview, whenever this column's
                        // counter changes. pagingFlow is then called again with the new counter.
                        val column = columns[it]
                        val scroll = pageScroll[column] ?: 0
                        key(column, scroll) {
                            ResourceColumn(
                                columnCount = columnCount,
                                column = column,
                                flow = pagingFlow(column, scroll),
                                selectResources = selectResources,
                                selectResourceClick = selectResourceClick,
                                loader = loader
                            )
                        }
                    }
                } else {
                    // With a single column there are no tabs or counters, and the grid always gets
                    // counter 0.
                    ResourceColumn(
                        columnCount = columnCount,
                        column = columns.first(),
                        flow = pagingFlow(columns.first(), 0),
                        selectResources = selectResources,
                        selectResourceClick = selectResourceClick,
                        loader = loader
                    )
                }
            }
            // Declared after the Column so it draws above the grid, at the bottom and clear of the
            // navigation bar inset.
            UploadButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .noRippleClickable {
                        // The selection is read at click time, so confirm gets what is selected at
                        // that moment.
                        confirm(selectResources())
                    }
                    .background(
                        color = colorResource(id = R.color.brandBlackColor),
                        shape = RoundedCornerShape(24.dp)
                    ),
                selectResources = selectResources,
                multipleColumns = columns.size > 1
            )
        }
    }
}

/**
 * Shows a scene-specific message in a grey rounded box. Unlisted scenes, and UPLOAD_PHOTOS when
 * subscenes contains QUEST, give empty text, and nothing is drawn.
 */
@Composable
private fun Header(
    scene: PhotoLibraryScene,
    subscenes: List<PhotoLibrarySubscene>,
    photoCount: Int,
    selectedCount: Int
) {
    val text = when (scene) {
        // This message takes two format arguments, photoCount then selectedCount. The other
        // branches pass only selectedCount.
        PhotoLibraryScene.CREATE_PHOTO_GROUP -> stringResource(
            id = R.string.photolibrary_online_createphotogroup_description,
            photoCount,
            selectedCount
        )

        PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS -> stringResource(
            id = R.string.photolibrary_online_uploadcommentphotos_description,
            selectedCount
        )

        PhotoLibraryScene.UPLOAD_PHOTOS -> if (subscenes.contains(PhotoLibrarySubscene.QUEST)) {
            ""
        } else {
            // The plural form is chosen from selectedCount as a Long, and the same count is the
            // format argument.
            stringResource(
                id = PluralRes.deviceUploadPhotosDescription(
                    selectedCount.toLong()
                ),
                selectedCount
            )
        }

        else -> ""
    }

    // Returning early leaves no padding behind, so the tabs or grid start right at the top.
    if (text.isEmpty()) {
        return
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(
                    color = colorResource(id = R.color.fillGrey2Color)
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                )
        ) {
            Text(
                text = text,
                color = colorResource(id = R.color.textSecondaryColor),
                style = PxTextStyle.subtitle_regular_s()
            )
        }
    }
}

/**
 * Shows one column's grid in one of three states, chosen from the refresh load state and the item
 * count, and hosts the preview dialog opened from a cell. previewPhotoGroup holds the grid index
 * to open the viewer at, and null means no dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ResourceColumn(
    columnCount: Int,
    column: LibraryColumn,
    flow: Flow<PagingData<LibraryResource>>,
    selectResources: () -> List<Resource>,
    selectResourceClick: (Resource) -> Unit,
    loader: PhotoGroupPhotosLoader
) {
    val pagingItems = flow.collectAsLazyPagingItems()
    val refresh = pagingItems.loadState.refresh
    val previewPhotoGroup = remember { mutableStateOf<Int?>(null) }
    // Shimmer placeholders appear only while the first load runs with nothing to show. A refresh
    // over existing items goes to the pull-to-refresh branch, where the old items stay visible.
    if (refresh is LoadState.Loading && pagingItems.itemCount == 0) {
        CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount),
                modifier = Modifier
                    .fillMaxSize()
                    .shimmer(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // A fixed 18 placeholder cells, which is six rows at the default of 3 columns.
                items(18) {
                    ResourceGridItemPlaceholder()
                }
            }
        }
    } else if (refresh is LoadState.Error && pagingItems.itemCount == 0) {
        PXErrorView(
            modifier = Modifier.fillMaxSize(),
            onReload = {
                pagingItems.refresh()
            }
        )
    } else {
        // Derived so PullToRefreshBox sees a change only when the Loading answer flips, not on
        // every load-state update.
        val refreshing = remember {
            derivedStateOf {
                pagingItems.loadState.refresh is LoadState.Loading
            }
        }
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = {
                pagingItems.refresh()
            },
            modifier = Modifier.fillMaxSize()
        ) {
            // The empty view sits in a vertical scroll so the pull gesture still reaches
            // PullToRefreshBox.
            if (pagingItems.itemCount == 0) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = Alignment.Center
                ) {
                    PXEmptyView(
                        modifier = Modifier.fillMaxWidth(),
                        imageRes = R.drawable.icon_image_empty,
                        iconTint = R.color.textDisabledColor,
                        title = stringResource(
                            id = when (column) {
                                // Video and photo-group columns have their own empty text, and any
                                // other column uses the photo text.
                                LibraryColumn.VIDEO -> R.string.photolibrary_online_video_placeholder
                                LibraryColumn.PHOTO_GROUP -> R.string.photolibrary_online_photogroup_placeholder
                                else -> R.string.photolibrary_online_photo_placeholder
                            }
                        ),
                        textColor = R.color.textDisabledColor
                    )
                }
            } else {
                // Keyed on pagingItems so a new paging instance gets a fresh derived state.
                val appending = remember(pagingItems) {
                    derivedStateOf {
                        pagingItems.loadState.append is LoadState.Loading
                    }
                }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    items(pagingItems.itemCount) {
                        // A slot that is still null composes nothing. Because onPreview takes no
                        // argument, the it assigned inside it is this grid index, so the viewer
                        // opens at the tapped cell.
                        val item = pagingItems[it] ?: return@items
                        ResourceGridItem(
                            resource = item,
                            selectResources = selectResources,
                            selectResourceClick = selectResourceClick,
                            onPreview = {
                                previewPhotoGroup.value = it
                            }
                        )
                    }
                    // While the next page is appending, one extra item spanning all columnCount
                    // cells follows the resources.
                    if (appending.value) {
                        item(
                            span = {
                                GridItemSpan(columnCount)
                            }
                        ) {
                            Box(
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                    // Two more full-row items, each spanning columnCount cells, always end the
                    // grid.
                    item(
                        span = {
                            GridItemSpan(columnCount)
                        }
                    ) {
                        Box(
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    item(
                        span = {
                            GridItemSpan(columnCount)
                        }
                    ) {
                        Box(
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
    // The dialog shows while an index is stored. currentIndex starts at that index and resets when
    // a different start index opens.
    previewPhotoGroup.value?.let { startIndex ->
        val currentIndex = remember(startIndex) { mutableIntStateOf(startIndex) }
        // Back press and outside taps do not dismiss this dialog. It closes through
        // onDismissRequest or the viewer's onDismiss, and both clear previewPhotoGroup. Disabling
        // the platform width and decorFitsSystemWindows lets the content fill the window, so the
        // checkbox applies the system bar insets itself.
        Dialog(
            onDismissRequest = { previewPhotoGroup.value = null },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            val scope = rememberCoroutineScope()
            // One store per dialog, built on the dialog's coroutine scope and shared by every
            // photo-group page viewed in that dialog.
            val store = remember { PreviewGroupPhotosStore(loader, scope) }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("photo_library_online_preview")
            ) {
                // The viewer reads the grid's own paged items. It gets the item count; a photo
                // only for SinglePhoto pages, with other types giving null and drawn by the
                // overlay; and a page key taken from the resource's photo key, falling back to a
                // per-index string when no item is present. Photo groups get PreviewGroupPage with
                // the shared store, and videos get PreviewVideoPage with the viewer's active flag.
                PhotoLibraryOnlineViewer(
                    startIndex,
                    { pagingItems.itemCount },
                    { index ->
                        (pagingItems[index]?.resource?.toPreviewPage() as? PhotoLibraryPreviewPage.SinglePhoto)?.photo
                    },
                    { index ->
                        pagingItems.peekOrNull(index)?.resource?.getPhotoKey() ?: "placeholder:$index"
                    },
                    onPageChanged = { index ->
                        currentIndex.intValue = index
                    },
                    pageOverlay = { index ->
                        when (val page = pagingItems[index]?.resource?.toPreviewPage()) {
                            is PhotoLibraryPreviewPage.PhotoGroupPage -> @Composable { _: Boolean ->
                                PreviewGroupPage(page.group, store)
                            }

                            is PhotoLibraryPreviewPage.VideoPage -> @Composable { active: Boolean ->
                                PreviewVideoPage(page, active)
                            }

                            else -> null
                        }
                    },
                    onDismiss = {
                        previewPhotoGroup.value = null
                    }
                )
                // No checkbox is drawn until the current page's resource is available.
                val resource = pagingItems.peekOrNull(currentIndex.intValue)?.resource
                if (resource != null) {
                    // Recomputed when the resource changes, or when snapshot state read by
                    // selectResources changes. Selection is matched by photo key, not by object
                    // identity.
                    val checked by remember(resource) {
                        derivedStateOf {
                            val key = resource.getPhotoKey()
                            selectResources().any { it.getPhotoKey() == key }
                        }
                    }
                    // A 48dp touch target at the top end, kept inside the top and side system bar
                    // insets. Its 24dp icon sits 8dp from the corner and uses the dark selected
                    // variant, unlike the grid.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .windowInsetsPadding(
                                WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                            )
                            .padding(top = 2.dp, end = 8.dp)
                            .size(48.dp)
                            .testTag("photo_library_online_preview_checkbox")
                            .semantics {
                                selected = checked
                            }
                            .noRippleClickable {
                                selectResourceClick(resource)
                            }
                    ) {
                        Image(
                            painter = painterResource(
                                id = if (checked) R.drawable.photo_checkbox_selected_dark else R.drawable.photo_checkbox_unselected
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 8.dp, end = 8.dp)
                                .size(24.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one square cell. The cover image comes first, then in draw order a dim overlay for
 * repeated items, the type badge, the AIGC label and the checkbox. Tapping the image calls
 * onPreview, and tapping the checkbox area calls selectResourceClick with the inner resource.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ResourceGridItem(
    resource: LibraryResource,
    selectResources: () -> List<Resource>,
    selectResourceClick: (Resource) -> Unit,
    onPreview: () -> Unit
) {
    // showAigc is false when there is no user, when the id is empty, or when the resource is
    // neither a Photo nor a Video.
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    // the AIGC label is only shown on AIGC resources uploaded by the current user
    val showAigc = currentUser?.id?.let { userId ->
        userId.isNotEmpty() && when (val item = resource.resource) {
            is Photo -> item.uploader?.id == userId && (item.taggedAigc || item.userDeclaredAigc)
            is Video -> item.uploader?.id == userId && (item.taggedAigc || item.userDeclaredAigc)
            else -> false
        }
    } ?: false
    // Remembered per resource. Matching by photo key keeps a cell marked even when the selected
    // list holds a different object for the same item.
    val isSelected by remember(resource) {
        derivedStateOf {
            val key = resource.resource.getPhotoKey()
            selectResources().any { it.getPhotoKey() == key }
        }
    }
    // The same key feeds the test tags of the image and the checkbox.
    val photoKey = resource.resource.getPhotoKey()
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
    ) {
        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        // The shimmer drawable is rebuilt only when the context or configuration object changes.
        val shimmerDrawable = remember(context, configuration) { MyShimmerDrawable(context) }
        // The 1024 cover variant is cropped to fill the square. The shimmer shows while it loads,
        // and a flat colour shows on failure.
        GlideImage(
            model = PhotoGlideUrl.wrap(resource.resource.cover?.size1024),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .testTag(
                    tag = PhotoLibraryOnlineTestTags.gridItem(photoKey)
                )
                .noRippleClickable(onPreview),
            contentScale = ContentScale.Crop,
            loading = placeholder(shimmerDrawable),
            failure = placeholder(R.color.card3Color)
        )
        // Repeated resources get a dark overlay and no checkbox icon further down.
        if (resource.isRepeated) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.blackOpacity40Color))
            )
        }
        // The badge is null for types other than Video and PhotoGroup, and for those without a
        // positive duration or count.
        val typeBadge = resource.resource.typeBadge()
        if (typeBadge != null) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = 8.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(id = R.color.blackOpacity60Color))
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only photo-group badges carry an icon, followed by a 4dp gap before the text.
                if (typeBadge.icon != null) {
                    Icon(
                        painter = painterResource(id = typeBadge.icon),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = colorResource(id = R.color.whiteColor)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                Text(
                    text = typeBadge.text,
                    color = colorResource(id = R.color.whiteColor),
                    style = PxTextStyle.subtitle_regular_s()
                )
            }
        }
        if (showAigc) {
            Text(
                text = stringResource(id = R.string.app_aigc),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 8.dp, bottom = 8.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(id = R.color.blackOpacity20Color))
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.whiteColor).copy(alpha = 0.2f),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 8.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                color = colorResource(id = R.color.whiteColor),
                style = PxTextStyle.body_regular_s()
            )
        }
        // The 48dp box is present for every cell, so a repeated resource keeps a tap area that
        // calls selectResourceClick even though no icon is drawn.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(48.dp)
                .testTag(
                    tag = PhotoLibraryOnlineTestTags.gridCheckbox(photoKey)
                )
                .semantics {
                    selected = isSelected
                }
                .noRippleClickable {
                    selectResourceClick(resource.resource)
                }
        ) {
            if (resource.isRepeated.not()) {
                Image(
                    painter = painterResource(
                        id = if (isSelected) R.drawable.photo_checkbox_selected else R.drawable.photo_checkbox_unselected
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 8.dp)
                        .size(24.dp)
                )
            }
        }
    }
}

/**
 * A Video with a duration above zero gets formatted time and no icon. A PhotoGroup with numCount
 * above zero gets the photo icon and its count. Anything else gets no badge.
 */
private fun Resource.typeBadge(): TypeBadge? {
    return when (this) {
        is Video -> {
            if (duration > 0) {
                TypeBadge(icon = null, text = formatDuration(duration))
            } else null
        }
        is PhotoGroup -> {
            if (numCount > 0) {
                TypeBadge(
                    icon = R.drawable.icon_photo,
                    text = numCount.toString()
                )
            } else null
        }
        else -> null
    }
}

/**
 * Converts milliseconds to m:ss or h:mm:ss. Integer division drops partial seconds, and negative
 * input clamps to zero. Example: 3725000 gives 3725 s, that is 1 hour, 2 minutes and 5 seconds, so
 * 1:02:05. 65999 gives 65 s, so 1:05, and -5000 gives 0:00.
 */
private fun formatDuration(milliseconds: Int): String {
    val totalSeconds = (milliseconds / 1000).coerceAtLeast(0)
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Minutes are unpadded when there are no hours, as in 9:07, but are two digits after the hour,
    // as in 1:09:07.
    return if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
}

/**
 * A row of text tabs; the selected tab uses the primary colour and a 32 by 2 dp underline.
 * currentPage is passed as a lambda so the pager state is read here rather than in the caller.
 */
@Composable
private fun Tabs(
    list: List<String>,
    currentPage: () -> Int,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val selectedIndex = currentPage()
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            list.forEachIndexed { index, text ->
                val selected = index == selectedIndex
                Column(
                    modifier = Modifier.noRippleClickable {
                        onTabClick(index)
                    },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = text,
                        style = PxTextStyle.subtitle_medium_s(),
                        color = colorResource(
                            id = if (selected) {
                                R.color.textPrimaryColor
                            } else {
                                R.color.textDisabledColor
                            }
                        )
                    )
                    // A selected tab has 2dp of padding plus a 2dp bar, and an unselected one has
                    // a 4dp spacer, so all tabs keep the same height.
                    if (selected) {
                        Box(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(32.dp, 2.dp)
                                .background(
                                    color = colorResource(R.color.textPrimaryColor)
                                )
                        )
                    } else {
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }
            }
        }
    }
}

/**
 * Puts the label inside the caller's modifier, which carries the click, size and background. With
 * an empty selection nothing is composed, so the button and its tap target disappear.
 */
@Composable
private fun UploadButton(
    modifier: Modifier,
    selectResources: () -> List<Resource>,
    multipleColumns: Boolean
) {
    val selected = selectResources()
    if (selected.isNotEmpty()) {
        // With several columns the selection may mix types, so a generic plural is used. With one
        // column, the type of the first selected resource picks the video, photo-group or photo
        // plural, each keyed by the selection size.
        val text = if (multipleColumns) {
            stringResource(
                id = PluralRes.onlineResourceContinue(selected.size.toLong()),
                selected.size
            )
        } else {
            val resource = selected.first()
            val stringRes = if (resource is Video) {
                PluralRes.onlineVideoContinue(selected.size.toLong())
            } else if (resource is PhotoGroup) {
                PluralRes.onlinePhotoGroupContinue(selected.size.toLong())
            } else {
                PluralRes.onlinePhotoContinue(selected.size.toLong())
            }
            stringResource(id = stringRes, selected.size)
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = colorResource(
                    id = R.color.whiteBlackColor,
                ),
                style = MobileTextStyle.heading_sm_semi()
            )
        }
    }
}

/** Grey square standing for a grid cell while the first page loads. */
@Composable
private fun ResourceGridItemPlaceholder() {
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .background(colorResource(R.color.fillGrey2Color))
    )
}
