/*
 * Renders a bottom sheet that lists galleries from AddToGalleryViewModel, with a search field, a
 * grid and confirm or create buttons. Typed search text goes to the view model's paging keyword,
 * and galleryListFlow comes back as LazyPagingItems for the grid. The grid shows the view model's
 * fixed topGalleryList first, then the paged rows. The sheet closes either when the user dismisses
 * it or when the view model emits CloseSheet, and both paths go through one wrapper that calls the
 * caller's callback and then clears the view model. A view-model flag swaps this sheet for
 * CreateGalleryBottomSheet and back.
 */
package com.app.mobile.pages.resources.gallery

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import com.app.mobile.common.view.LoadingView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.theme.colorShimmerTheme
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.ImageErrorDrawable
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.utils.MeasUtils
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer

/**
 * Entry point that wires the view model's search state, paging flow, one-shot events and
 * create-gallery flag into the sheet. The dismiss callback gets whether to refresh, an optional id
 * and a count; a plain user dismiss always passes false, null and 0.
 */
@Composable
fun AddToGalleryBottomSheet(
    resources: List<Map<String, Any?>>,
    dismiss: (refresh: Boolean, id: String?, count: Int) -> Unit
) {
    // The factory lambda runs only when no AddToGalleryViewModel exists yet in the current
    // ViewModelStore, so resources is read only on first creation.
    val model = viewModel { AddToGalleryViewModel(resources) }
    // The caller's dismiss runs first and model.clear() second, so the caller is notified before
    // the view model's state is reset.
    val dismissClear: (refresh: Boolean, id: String?, count: Int) -> Unit = { refresh, id, count ->
        dismiss(refresh, id, count)
        model.clear()
    }

    // True when the device is wider than tall; the layout then uses two columns
    val isPortrait = remember { MeasUtils.getDeviceWidth(App.instance) > MeasUtils.getDeviceHeight(App.instance) }
    // Two grid columns when the screen is wider than tall, otherwise one; the same flag also picks
    // paddings, the grid height and the button layout below.
    val spanCount = if (isPortrait) 2 else 1
    val listState = rememberLazyGridState()
    // Both the search effect and the grid read this single LazyPagingItems instance, so keyword
    // changes show up here as new paging data.
    val lazyPagingItems: LazyPagingItems<GalleryItem> = model.galleryListFlow.collectAsLazyPagingItems()
    val state = model.searchFieldState

    // LaunchedEffect(Unit) starts once for the lifetime of this composable. snapshotFlow emits the
    // current text at once and then only when the text differs from the last emitted value, so
    // repeated recompositions do not resend the keyword.
    LaunchedEffect(Unit) {
        snapshotFlow { state.text.toString() }
            .collect { text ->
                model.setKeywordForPaging(text)
            }
    }

    // The collector is placed above the showCreateGallery branch, so it keeps running while the
    // create sheet is shown and a CloseSheet from either sheet is handled.
    LaunchedEffect(Unit) {
        model.uiEvent.collect {
            when (it) {
                is AddToGalleryViewModel.UiEvent.CloseSheet -> dismissClear(it.success, it.successToast, it.favorDelta)
            }
        }
    }

    // While the flag is false the add sheet is shown. When it turns true the add sheet leaves
    // composition and the create sheet replaces it, and the shared view model keeps the search
    // text and paging state.
    if (!model.showCreateGallery.value) {
        ComposeBottomSheet(
            dismiss = {
                dismissClear(false, null, 0)
            },
            containerColor = colorResource(R.color.whiteBlackColor)
        ) { _ ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = 24.dp,
                        vertical = if (isPortrait) 8.dp else 16.dp
                    )
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.gallery_add_gallerymodal_title),
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.body_medium_l()
                    )
                    Icon(
                        painter = painterResource(R.drawable.icon_x_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable {
                                // The close icon dismisses with the same no-refresh values as a
                                // swipe or outside tap.
                                dismissClear(false, null, 0)
                            },
                        tint = colorResource(R.color.textQuaternaryColor)
                    )
                }

                // Shares the view model's TextFieldState, so the text survives the switch to the
                // create sheet and back.
                AddToGallerySearchField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    state = state
                )

                // The grid has a fixed height of 120dp when wider than tall and 312dp otherwise,
                // and it scrolls inside the vertically scrolling column.
                AddToGalleryPagingGrid(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = if (isPortrait) 16.dp else 12.dp)
                        .height(if (isPortrait) 120.dp else 312.dp),
                    columns = spanCount,
                    state = listState,
                    list = model.topGalleryList,
                    items = lazyPagingItems,
                    isLandscape = isPortrait,
                    onItemClick = { item ->
                        model.clickItem(item)
                    },
                    loadingContent = {
                        CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
                            // Placeholder layout for the initial load: up to two chips per row
                            // when wide, one per row otherwise, matching the grid's column count.
                            FlowRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .shimmer(),
                                horizontalArrangement = Arrangement.spacedBy(if (isPortrait) 8.dp else 0.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                maxItemsInEachRow = if (isPortrait) 2 else 1
                            ) {
                                ShimmerChips()
                            }
                        }
                    },
                    emptyContent = {
                        val empty = remember {
                            // remember has no keys, so the message is chosen when this empty item
                            // first enters composition and stays fixed while it remains. An empty
                            // query picks the empty-gallery text and any other query picks the
                            // no-results text.
                            if (state.text.isEmpty()) {
                                R.string.gallery_add_gallerymodal_empty
                            } else {
                                R.string.gallery_add_gallerymodal_searchempty
                            }
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(id = empty),
                                color = colorResource(R.color.textTertiaryColor),
                                style = PxTextStyle.body_medium_s(),
                                textAlign = TextAlign.Center
                            )
                        }
                    },
                    errorContent = {
                        PXErrorView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(160.dp),
                        ) {
                            // The error message passed to this slot is ignored; the retry only
                            // asks the paging items to refresh.
                            lazyPagingItems.refresh()
                        }
                    }
                )

                // The button row follows the same rule: side by side when wider than tall, stacked
                // otherwise, each taking an equal weight.
                FlowRow(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    maxItemsInEachRow = if (isPortrait) 2 else 1
                ) {
                    CommonButtonV3(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.gallery_add_gallerymodal_button_confirm),
                        style = ButtonStyle.PRIMARY,
                        size = ButtonSizeV3.XL
                    ) {
                        // Confirm only calls the view model; any closing of the sheet happens
                        // through a CloseSheet event.
                        model.confirm()
                    }

                    CommonButtonV3(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.gallery_add_gallerymodal_button_creategallery),
                        style = ButtonStyle.SECONDARY,
                        size = ButtonSizeV3.XL
                    ) {
                        // Sets the flag that swaps this sheet for the create-gallery sheet on the
                        // next composition.
                        model.showCreateGallery()
                    }
                }
            }
        }
    } else {
        // The create sheet passes the name and privacy choice to the view model. Its dismiss only
        // clears the flag, which brings back the add sheet rather than closing everything.
        CreateGalleryBottomSheet(
            confirm = { name, isPrivate ->
                model.createGallery(name, isPrivate)
            },
            dismiss = {
                model.dismissCreateGallery()
            }
        )
    }
}

/**
 * Lays out the fixed list and the paged items in one grid. It replaces all content with a single
 * full-width slot while the refresh is loading or has failed.
 */
@Composable
private fun AddToGalleryPagingGrid(
    modifier: Modifier,
    columns: Int,
    state: LazyGridState,
    list: List<GalleryItem>,
    items: LazyPagingItems<GalleryItem>,
    isLandscape: Boolean,
    onItemClick: (GalleryItem) -> Unit,
    loadingContent: @Composable () -> Unit,
    emptyContent: @Composable () -> Unit,
    errorContent: @Composable (error: String) -> Unit
) {
    // Each derivedStateOf is keyed on the paging items, so recomposition happens only when the
    // boolean result changes, not on every load-state update.
    val refreshing by remember(items) { derivedStateOf { items.loadState.refresh is LoadState.Loading } }
    // Empty means the fixed list and the paged items are both empty and the refresh has finished.
    // An empty list during loading or after an error does not count.
    val isEmpty by remember(items) {
        derivedStateOf {
            list.isEmpty() &&
                    items.itemCount <= 0 &&
                    items.loadState.refresh is LoadState.NotLoading
        }
    }
    val appending by remember(items) { derivedStateOf { items.loadState.append is LoadState.Loading } }
    // A refresh error is checked only when no refresh is loading, because loading returns first.
    val errored by remember(items) { derivedStateOf { items.loadState.refresh is LoadState.Error } }

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier.fillMaxSize(),
        state = state,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(if (isLandscape) 8.dp else 0.dp)
    ) {
        // A full refresh or a refresh error replaces the whole list
        if (refreshing) {
            item(span = { GridItemSpan(maxLineSpan) }) { loadingContent() }
            // Returning from the grid's content lambda stops adding items, so no rows, footer or
            // empty message appear alongside the loader.
            return@LazyVerticalGrid
        }

        if (errored) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The cast cannot fail here because errored has just checked the type. A null
                // throwable message becomes an empty string.
                errorContent((items.loadState.refresh as LoadState.Error).error.message.orEmpty())
            }
            return@LazyVerticalGrid
        }

        // Fixed items come first, so with 2 top items, 10 paged items and 2 columns the grid has
        // 12 cells in 6 rows.
        items(list.size) { index ->
            val item = list[index]
            GalleryRow(
                inGallery = item.isInGallery,
                item = item,
            ) { onItemClick(item) }
        }

        // Reading items[index] through get also tells the paging library which index is shown,
        // which lets it load further pages as the user scrolls near the end.
        items(items.itemCount) { index ->
            val item = items[index]
            // A null entry is a placeholder not yet loaded; its cell stays empty until the data
            // arrives.
            if (item != null) {
                GalleryRow(
                    inGallery = item.isInGallery,
                    item = item,
                ) { onItemClick(item) }
            }
        }

        // The footer spans every column and appears under the rows while the next page is loading.
        if (appending) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                AppendLoadingFooter()
            }
        }

        // Added after the rows, which are both empty in this case, so the message is the only
        // visible item.
        if (isEmpty) {
            item(span = { GridItemSpan(maxLineSpan) }) { emptyContent() }
        }
    }
}

@Composable
private fun AddToGallerySearchField(
    modifier: Modifier,
    state: TextFieldState
) {
    // Wrapped in derivedStateOf so the decorator sees a State that changes only when emptiness
    // flips, not on every keystroke.
    val isEmpty = remember { derivedStateOf { state.text.isEmpty() } }

    // Single-line field whose border and placeholder come from the decorator. The placeholder
    // shows only while the text is empty.
    BasicTextField(
        state = state,
        modifier = modifier,
        textStyle = PxTextStyle.body_regular_s().copy(
            color = colorResource(R.color.textPrimaryColor)
        ),
        lineLimits = TextFieldLineLimits.SingleLine,
        cursorBrush = SolidColor(colorResource(R.color.textPrimaryColor)),
        decorator = AddToGallerySearchDecorator(
            borderColorRes = R.color.border2Color,
            showPlaceholder = isEmpty
        )
    )
}

@Composable
private fun GalleryRow(
    inGallery: Boolean,
    item: GalleryItem,
    onClick: () -> Unit
) {
    // The background comes before the click handler and the padding comes last, so the whole 56dp
    // rounded row is tappable while its content is inset 12dp at the start and 16dp at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(
                color = colorResource(
                    if (inGallery) R.color.fillGrey2Color else R.color.pageBgColor
                ),
                shape = RoundedCornerShape(12.dp)
            )
            .noRippleClickable { onClick() }
            .padding(start = 12.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = colorResource(R.color.card4Color)),
            contentAlignment = Alignment.Center
        ) {
            // An empty cover string shows a tinted empty-image icon instead of loading through
            // Glide.
            if (item.cover.isNotEmpty()) {
                val context = LocalContext.current
                val configuration = LocalConfiguration.current
                // Keyed on the item, context and configuration, so a theme or configuration change
                // builds a new drawable instead of reusing one built for the old resources.
                val errorDrawable = remember(
                    item,
                    context,
                    configuration
                ) {
                    ImageErrorDrawable(context, false)
                }

                // The cover URL is wrapped by PhotoGlideUrl before loading; the remembered
                // drawable is shown while the image loads, and the image is cropped to fill the
                // 48dp clipped box.
                GlideImage(
                    modifier = Modifier
                        .fillMaxSize(),
                    model = PhotoGlideUrl.wrap(item.cover),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    loading = placeholder(errorDrawable)
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.icon_image_empty),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.textDisabledColor))
                )
            }

            // Private galleries get a translucent overlay with a lock icon drawn over the cover,
            // using the same 8dp corner radius.
            if (item.isPrivate) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = colorResource(R.color.blackOpacity40Color),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_lock),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor))
                    )
                }
            }
        }

        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name takes the width left over and is cut with an ellipsis, so the item count
            // beside it always stays visible.
            Text(
                modifier = Modifier.weight(1f),
                text = item.name,
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.body_medium_s().copy(fontSize = 15.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The count is shown in brackets, so a count of 3 reads as (3).
            Text(
                text = "(${item.count})",
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.body_medium_s().copy(fontSize = 15.sp),
                maxLines = 1,
            )
        }

        // The 20dp box is always laid out, so rows in and out of the gallery keep the same text
        // width; only the check mark inside it is conditional.
        Box(
            modifier = Modifier
                .size(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (inGallery) {
                Image(
                    painter = painterResource(R.drawable.icon_check_1),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
        }
    }
}

/** Placeholder chips shown in the shimmer while the first page of galleries loads. */
@Composable
private fun ShimmerChips() {
    // Six 56dp boxes, the same height as a gallery row, fill the loading area.
    repeat(6) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.card1Color))
        )
    }
}

/** Spinner row under the grid while the next page loads. */
@Composable
private fun AppendLoadingFooter() {
    // A 48dp-high box centers the spinner; the grid places it in a single item spanning all
    // columns.
    Box(modifier = Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.Center) {
        LoadingView()
    }
}
