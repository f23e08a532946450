/*
 * Shows a group's photos as a three-column grid, with a header slot above it and an info editor
 * below, on one shared vertical scroll. From the grid the user can reorder photos by long-press
 * drag, set the cover, delete a photo or open a full-screen preview. PhotoGroupGridView reads the
 * photos and the cover id from the view model and owns all drag state. Each PhotoGridItem reports
 * its root position and width, and forwards long-press drag events to the parent's callbacks.
 * While dragging, the parent moves the item within the photos list as soon as the finger is
 * nearest another slot corner (chosen by calculateTargetIndex), and it draws a floating copy under
 * the finger. On drag end the new order goes out once through onReorder; on cancel the snapshot
 * taken at drag start is restored.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ImageErrorDrawable
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoURL
import com.app.mobile.services.operations.IconSheetAction
import com.app.mobile.services.operations.ResourceBottomSheetView
import com.app.mobile.services.tracker.PXTracker
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * Grid view for photo group edit.
 *
 * Features:
 * - Drag and drop photos using long press
 * - Real-time swap visualization
 * - Set cover photo
 * - Delete photo
 * - Photo preview
 * - Header slot above the grid
 */
@Composable
fun PhotoGroupGridView(
    viewModel: PhotoGroupEditViewModel,
    onDelete: (String) -> Unit = {},
    onReorder: (List<com.app.mobile.pages.resources.upload.UploadedItem>) -> Unit = {},
    header: @Composable () -> Unit = {}
) {
    // The same scroll state is passed to PhotoGroupInfoEditor, so the grid and the editor scroll
    // as one column.
    val scrollState = rememberScrollState()
    // Converts the dragged cell's pixel width into dp for the floating copy.
    val density = LocalDensity.current

    // Read through a delegate, so the grid recomposes when the view model replaces the group data.
    val photoGroupData by viewModel.photoGroupData
    // The drag handlers change this list in place (removeAt, add, clear, addAll), and the grid,
    // the floating copy and the preview all read it.
    val photos = photoGroupData.photos
    val coverPhotoId = photoGroupData.coverPhotoId

    // Drag and drop state
    var dragIndex by remember { mutableStateOf<Int?>(null) }
    // Keeps the slot where the drag began, so the end handler can report start and finish even
    // after several live moves have changed dragIndex.
    var initialDragIndex by remember { mutableStateOf<Int?>(null) }
    // Mirrors dragIndex during a drag; the end handler compares it with initialDragIndex to decide
    // whether anything moved.
    var currentDropIndex by remember { mutableStateOf<Int?>(null) }
    // Copy of the order at drag start, used by onDragCancel to restore it; null when no drag is
    // running.
    var tempList by remember { mutableStateOf<List<com.app.mobile.pages.resources.upload.UploadedItem>?>(null) }

    // Drag offset and positions
    var dragOffset by remember { mutableStateOf(Offset.Zero) }
    // Root-coordinate top-left corners of the grid slots, keyed by grid index and filled by each
    // cell's onPositioned. Slots keep their places while items move between them.
    var itemPositions by remember { mutableStateOf(mapOf<Int, Offset>()) }
    // Pixel width of the cell being dragged; the floating copy is drawn only while this is above
    // zero.
    var itemSize by remember { mutableFloatStateOf(0f) }

    // Photo viewer state: index of the previewed photo, null when closed
    var previewIndex by remember { mutableStateOf<Int?>(null) }

    // Parent offset for coordinate conversion
    var parentPosition by remember { mutableStateOf(Offset.Zero) }

    // Sets the dragged, initial and drop indices to the pressed cell, snapshots the order for
    // cancelling, and records that cell's corner and width.
    val onDragStart: (Int, Offset, Float) -> Unit = { index, position, width ->
        dragIndex = index
        initialDragIndex = index
        currentDropIndex = index
        tempList = photos.toList()
        itemPositions = itemPositions + (index to position)
        itemSize = width
    }

    // The finger position is the dragged slot's corner plus the summed deltas, and the nearest
    // slot corner becomes the target. Example with 100 px cells and 1 px gaps: slot 0 at (0,0),
    // slot 1 at (101,0); an offset of (60,0) is 60 from slot 0 and 41 from slot 1, so the item
    // moves to index 1.
    val onDrag: (Offset) -> Unit = { delta ->
        dragOffset += delta

        val currentIndex = dragIndex
        val itemPos = currentIndex?.let { itemPositions[it] } ?: Offset.Zero
        val currentPos = itemPos + dragOffset

        val target = calculateTargetIndex(currentPos, itemPositions, photos.size)
        if (target != null && currentIndex != null && target != currentIndex && target < photos.size) {
            // Move the item in the list for real-time swap
            val fromPos = itemPositions[currentIndex] ?: Offset.Zero
            // With the same numbers, toPos - fromPos is (101,0), which the step below takes off
            // the offset.
            val toPos = itemPositions[target] ?: Offset.Zero
            // Taking this off dragOffset keeps the floating copy still: corner (101,0) plus offset
            // (-41,0) is still (60,0), so it does not jump to the new slot.
            val correction = toPos - fromPos

            // Removing and then inserting shifts every item between the two indices by one place,
            // rather than swapping only two items.
            val item = photos.removeAt(currentIndex)
            photos.add(target, item)

            // itemPositions holds slot corners keyed by grid index, so a swap leaves it as it is.

            // 补偿偏移量
            dragOffset -= correction
            // dragIndex follows the item's new index, so the next move and the floating copy use
            // the slot it now sits in.
            dragIndex = target
            currentDropIndex = target
        }
    }

    // Reports only when the final index differs from the start. A drag that ends back where it
    // began leaves the net order unchanged and sends nothing.
    val onDragEnd: () -> Unit = {
        if (initialDragIndex != null && currentDropIndex != null && initialDragIndex != currentDropIndex) {
            // The non-null assertions rely on the null checks in the condition above.
            PXTracker.trackStoryReorder(initialDragIndex!!, currentDropIndex!!)
            // Passes a copy of the list, so later in-place drag changes do not alter what
            // onReorder received.
            onReorder(photos.toList())
        }
        dragIndex = null
        initialDragIndex = null
        currentDropIndex = null
        tempList = null
        dragOffset = Offset.Zero
    }

    // Puts back the order saved at drag start, undoing every live move, then clears the same state
    // as onDragEnd.
    val onDragCancel: () -> Unit = {
        tempList?.let { savedList ->
            photos.clear()
            photos.addAll(savedList)
        }
        dragIndex = null
        initialDragIndex = null
        currentDropIndex = null
        tempList = null
        dragOffset = Offset.Zero
    }

    // Records this container's root position; the floating copy subtracts it to turn root
    // coordinates into local offsets.
    Box(modifier = Modifier
        .fillMaxSize()
        .onGloballyPositioned { coords ->
            parentPosition = coords.positionInRoot()
        }) {

        // Main scrollable content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .windowInsetsPadding(
                    WindowInsets.navigationBars.only(
                        WindowInsetsSides.Bottom
                    )
                )
        ) {
            // Header content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.fillGrey2Color))
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The header sits in the grey column above the grid, 16 dp from the rows.
                header()
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(1.dp)
                ) {
                    // chunked(3) gives rows of at most three items; rowIndex * 3 + colIndex brings
                    // back the list index, so row 2, column 1 is index 7.
                    photos.chunked(3).forEachIndexed { rowIndex, rowItems ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(1.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            rowItems.forEachIndexed { colIndex, item ->
                                val globalIndex = rowIndex * 3 + colIndex
                                val isCover = item.id == coverPhotoId
                                // True only for the cell whose index is the current drag position;
                                // that cell draws nothing, leaving a gap under the floating copy.
                                val isDragging = dragIndex == globalIndex

                                // Equal weights give each of the three columns a third of the row
                                // width minus the 1 dp gaps.
                                Box(modifier = Modifier.weight(1f)) {
                                    PhotoGridItem(
                                        item = item,
                                        index = globalIndex,
                                        isCover = isCover,
                                        isSelected = isDragging,
                                        showImage = dragIndex != globalIndex,
                                        onSetCover = {
                                            viewModel.setCoverPhoto(item.id)
                                            PXTracker.trackStorySetCover(item.id)
                                        },
                                        onDelete = { onDelete(item.id) },
                                        onPreview = {
                                            previewIndex = globalIndex
                                        },
                                        onDragStart = { position, width -> onDragStart(globalIndex, position, width) },
                                        onDrag = onDrag,
                                        onDragEnd = onDragEnd,
                                        onDragCancel = onDragCancel,
                                        onPositioned = { position ->
                                            itemPositions = itemPositions + (globalIndex to position)
                                        })
                                }
                            }

                            // Fill empty space for incomplete rows
                            repeat(3 - rowItems.size) {
                                // Fillers keep cells in a short last row at the same width as
                                // cells in full rows.
                                Box(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
            // The info editor follows the grid inside the same scrolling column.
            PhotoGroupInfoEditor(viewModel, scrollState)
        }

        // Floating dragged item (following finger)
        dragIndex?.let { idx ->
            if (idx < photos.size && itemSize > 0) {
                // photos[idx] is the dragged item, because dragIndex follows it through each live
                // move.
                val uploadedItem = photos[idx]
                val itemPos = itemPositions[idx] ?: Offset.Zero
                // The slot corner plus the drag offset is in root coordinates; subtracting
                // parentPosition places the copy inside this Box.
                val floatX = (itemPos.x + dragOffset.x - parentPosition.x).toInt()
                val floatY = (itemPos.y + dragOffset.y - parentPosition.y).toInt()
                // The copy takes the cell's measured width, and the square aspect ratio of
                // PhotoGridItem sets its height.
                val sizeDp = with(density) { itemSize.toDp() }

                Box(
                    modifier = Modifier
                        .size(sizeDp)
                        .offset { IntOffset(floatX, floatY) }) {
                    // Passes no drag callbacks, so the copy handles no gestures; the gesture keeps
                    // running in the pointer handler of the cell where it started.
                    PhotoGridItem(
                        item = uploadedItem,
                        index = idx,
                        isCover = uploadedItem.id == coverPhotoId,
                        isSelected = true,
                        showImage = true,
                        onSetCover = {},
                        onDelete = {},
                        onPreview = {})
                }
            }
        }

        // Photo viewer
        previewIndex?.let { startIndex ->
            val onlinePhotos = photos.mapIndexed { index, item -> item.toViewerPhoto(index) }
            // With an empty list no dialog opens, even though previewIndex stays set.
            if (onlinePhotos.isNotEmpty()) {
                // Clamps an index left over from a longer list, for example index 5 with three
                // photos becomes 2.
                val safeInitialIndex = startIndex.coerceIn(0, onlinePhotos.lastIndex)
                Dialog(
                    onDismissRequest = { previewIndex = null },
                    properties = DialogProperties(
                        dismissOnBackPress = true,
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false
                    )
                ) {
                    // Pages through the converted list from the chosen photo; an index out of
                    // range gives null instead of throwing.
                    PhotoLibraryOnlineViewer(
                        initialPage = safeInitialIndex,
                        count = { onlinePhotos.size },
                        photoProvider = { index -> onlinePhotos.getOrNull(index) },
                        onDismiss = { previewIndex = null })
                }
            }
        }
    }
}

/**
 * Draws one square cell with its photo, one-based number badge, menu button, cover label and AIGC
 * badge. A tap opens the preview and a long press starts a drag.
 */
@Composable
private fun PhotoGridItem(
    item: com.app.mobile.pages.resources.upload.UploadedItem,
    index: Int,
    isCover: Boolean,
    isSelected: Boolean = false,
    showImage: Boolean = true,
    onSetCover: () -> Unit,
    onDelete: () -> Unit,
    onPreview: () -> Unit,
    onDragStart: (Offset, Float) -> Unit = { _, _ -> },
    onDrag: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    onPositioned: (Offset) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // A local uri wins over the remote url when both are present.
    val imageUrl = item.uri ?: item.url
    // Keyed on the image, so an open menu closes when the cell starts showing a different photo.
    var showMenu by remember(imageUrl) { mutableStateOf(false) }
    // Width in pixels from the last layout pass, handed to the parent when a drag starts.
    var itemSize by remember { mutableStateOf(0f) }
    // Holds the latest coordinates from the positioning callback, so drag start can read the
    // cell's current root position.
    var layoutCoords: androidx.compose.ui.layout.LayoutCoordinates? = null
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Shimmer shown while loading, rebuilt only when the context or configuration changes.
    val shimmerDrawable =
        remember(context, configuration) { MyShimmerDrawable(context) }
    // The flag tells the error drawable whether the item has no URL at all.
    val errorDrawable = remember (context, configuration, imageUrl){ ImageErrorDrawable(context, imageUrl == null) }
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .onGloballyPositioned { coords ->
                layoutCoords = coords
                // Reports the top-left corner in root coordinates on every layout pass, which
                // keeps the parent's slot map current.
                onPositioned(coords.positionInRoot())
                itemSize = coords.size.width.toFloat()
            }
            .noRippleClickable(onPreview)
            .pointerInput(Unit) {
                // Requiring a long press leaves plain taps for the preview and short swipes for
                // scrolling; each change is consumed so the scroll does not take the drag.
                detectDragGesturesAfterLongPress(onDragStart = { _ ->
                    val globalPos = layoutCoords?.positionInRoot() ?: Offset.Zero
                    onDragStart(globalPos, itemSize)
                }, onDragEnd = { onDragEnd() }, onDragCancel = { onDragCancel() }, onDrag = { change, dragAmount ->
                    change.consume()
                    onDrag(dragAmount)
                })
            }) {
        // Returning here also hides the badges and the menu, so the dragged slot shows only an
        // empty square.
        if (!showImage) return
        GlideImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Enlarges the selected photo by 5 percent; the shadow below also appears only
                    // when selected.
                    if (isSelected) {
                        scaleX = 1.05f
                        scaleY = 1.05f
                    }
                }
                .shadow(
                    elevation = if (isSelected) 8.dp else 0.dp,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentScale = ContentScale.Crop,
            loading = placeholder(shimmerDrawable),
            failure = placeholder(errorDrawable),
        )

        // Index badge (always visible)
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .size(32.dp, 24.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.blackOpacity20Color)),
            contentAlignment = Alignment.Center
        ) {
            // Shows the list position counting from one.
            Text(
                text = (index + 1).toString(),
                style = PxTextStyle.paragraph_regular_xs(),
                color = colorResource(R.color.whiteColor)
            )
        }

        // Top right menu button and menu (hidden during drag)
        if (!isSelected) {
            // The menu button is hidden on the selected cell, which includes the floating copy.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.card2Color))
                    .noRippleClickable { showMenu = true }
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_more),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }

            if (showMenu) {
                val setCoverAction = stringResource(R.string.photogroupedit_operation_setcover)
                val deleteAction = stringResource(R.string.photogroupedit_operation_deletephoto)
                // For the cover photo the set-cover entry is left out, so the action indices
                // differ between the two cases below.
                val actions = buildList {
                    if (!isCover) {
                        add(IconSheetAction(label = setCoverAction, iconRes = R.drawable.icon_photo))
                    }
                    add(IconSheetAction(label = deleteAction, iconRes = R.drawable.icon_trash))
                }
                ResourceBottomSheetView(
                    dismiss = { showMenu = false },
                    actions = actions,
                    select = { index ->
                        showMenu = false
                        if (isCover) {
                            // For the cover photo, delete is the only entry, at index 0.
                            if (index == 0) {
                                onDelete()
                            }
                        } else {
                            // Otherwise index 0 sets the cover and index 1 deletes.
                            when (index) {
                                0 -> onSetCover()
                                1 -> onDelete()
                            }
                        }
                    },
                    title = stringResource(R.string.photo_operation_title)
                )
            }
        }

        // Cover label (always visible for cover photo)
        if (isCover) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp)
                    .height(24.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.blackOpacity20Color))
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.photogroupedit_cover),
                    style = PxTextStyle.paragraph_regular_xs(),
                    color = colorResource(R.color.whiteColor)
                )
            }
        }

        // AIGC badge
        if (item.published() && (item.taggedAigc || item.userDeclaredAigc)) {
            // Shown only for published items that carry either AIGC flag.
            Text(
                text = "AIGC",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .background(
                        color = colorResource(R.color.blackOpacity20Color),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 1.dp
                    ),
                style = PxTextStyle.body_regular_s(),
                color = colorResource(R.color.whiteColor)
            )
        }
    }
}

/**
 * Find the nearest target index based on current position.
 */
private fun calculateTargetIndex(
    currentPos: Offset,
    itemPositions: Map<Int, Offset>,
    totalItems: Int
): Int? {
    // Picks the slot corner at the shortest straight-line distance. On a tie the corner met first
    // is kept, because the comparison is strict. The result is null when the map is empty or holds
    // only indices at or above totalItems.
    var bestIndex: Int? = null
    var minDist = Float.MAX_VALUE
    itemPositions.forEach { (index, pos) ->
        if (index < totalItems) {
            val dist = (currentPos - pos).getDistance()
            if (dist < minDist) {
                minDist = dist
                bestIndex = index
            }
        }
    }
    return bestIndex
}

/**
 * Builds the preview model from an upload item.
 */
private fun com.app.mobile.pages.resources.upload.UploadedItem.toViewerPhoto(index: Int): Photo {
    // Uses the uri text when there is one, otherwise the url, and an empty string when both are
    // missing.
    val stableUrl = uri?.toString() ?: url.orEmpty()
    // A blank id is replaced by one built from the list position and the URL, so items without ids
    // still get an id each, for example index 2 gives upload:2: followed by its URL.
    val stableId = id.ifBlank { "upload:$index:$stableUrl" }
    // One URL fills all three sizes, and zero or negative dimensions are raised to 1.
    return Photo(
        id = stableId,
        urls = PhotoURL(size600 = stableUrl, size1024 = stableUrl, size2048 = stableUrl),
        width = width.coerceAtLeast(1),
        height = height.coerceAtLeast(1),
        taggedAigc = taggedAigc,
        userDeclaredAigc = userDeclaredAigc
    )
}
