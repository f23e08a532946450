/*
 * Renders a grey header with optional top content, a title and description, and a horizontally
 * snapping row of photo cards, each card sized to a fraction of the available width. Selection
 * follows scrolling: a derived index tracks the visible card nearest the viewport center, and an
 * effect reports that photo's id through selectPhoto whenever the index changes. Tapping a card
 * scrolls to it. Deleting a card records the index before it, and once the photo list shrinks, an
 * effect scrolls to and selects that neighbour. The pending index and last known count are
 * saveable, so they survive configuration changes.
 */
package com.app.mobile.pages.resources.upload.licensing

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.photosedit.PhotoItem

import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
fun LicensingHeaderCarousel(
    title: String,
    description: String,
    photos: List<UploadedItem>,
    currentPhotoId: String,
    selectPhoto: (String) -> Unit,
    deletePhoto: (String) -> Unit,
    topContent: (@Composable () -> Unit)? = null,
    badgePhotoIds: Set<String> = emptySet(),
) {
    BoxWithConstraints {
        val itemFraction = 0.64f
        val itemGap = 8.dp
        // For example, with a maxWidth of 400dp each card is 256dp wide, leaving room for the
        // neighbouring cards to peek in.
        val itemWidth = maxWidth * itemFraction
        val lazyListState = rememberLazyListState()
        val flingBehavior = rememberSnapFlingBehavior(lazyListState = lazyListState)
        val scope = rememberCoroutineScope()
        // -1 means no deletion is pending; onDelete sets a real index here before calling
        // deletePhoto.
        val pendingScrollIndex = rememberSaveable { mutableIntStateOf(-1) }
        // Baseline for spotting a shrink, seeded with the current size so that the first run of
        // the effect never mistakes the initial list for a deletion.
        val lastPhotoCount = rememberSaveable { mutableIntStateOf(photos.size) }
        val density = LocalDensity.current
        // Scroll offset that places the target item in the middle of the row
        val centeredContentPadding = remember(maxWidth, itemWidth) {
            // With maxWidth 400dp and itemWidth 256dp this is (400 − 256) / 2 − 8 = 64dp in
            // pixels; the negated value makes the target item start that far inside the viewport
            // rather than at its edge. Density is read here but is not a key of the remember.
            val centerStartPadding = with(density) { ((maxWidth - itemWidth) / 2 - itemGap).toPx() }
            -centerStartPadding.toInt()
        }

        // After a deletion, scroll to and select the photo remembered in pendingScrollIndex
        LaunchedEffect(photos.size) {
            // Runs only when the list got smaller, a delete recorded a target, and photos remain;
            // growth or an emptied list skips the scroll but still updates the baseline below.
            if (photos.size < lastPhotoCount.intValue &&
                pendingScrollIndex.intValue >= 0 &&
                photos.isNotEmpty()
            ) {
                // Deleting index 2 of three photos leaves a target of 1 in a two-item list; the
                // clamp keeps the index valid if more items vanished at once.
                val targetIndex = pendingScrollIndex.intValue.coerceIn(0, photos.lastIndex)
                lazyListState.animateScrollToItem(
                    index = targetIndex,
                    scrollOffset = centeredContentPadding
                )
                // Selects explicitly, because the centred index may end up unchanged after the
                // scroll and then its effect would not fire.
                selectPhoto(photos[targetIndex].id)
                // Cleared so that a later shrink that did not come from onDelete does not trigger
                // a scroll.
                pendingScrollIndex.intValue = -1
            }
            lastPhotoCount.intValue = photos.size
        }
        // Index of the visible item closest to the viewport center, or -1 if none is visible
        val selectedIndex by remember {
            derivedStateOf {
                val layoutInfo = lazyListState.layoutInfo
                // Nothing is laid out, for instance when photos is empty.
                if (layoutInfo.visibleItemsInfo.isEmpty()) {
                    -1
                } else {
                    // For a viewport spanning 0..400 the center is 200; an item at offset 72 with
                    // size 256 has its midpoint at 200, a distance of 0, so it wins.
                    val viewportCenter =
                        (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
                    layoutInfo.visibleItemsInfo
                        .minByOrNull { item ->
                            abs((item.offset + item.size / 2) - viewportCenter)
                        }
                        ?.index ?: -1
                }
            }
        }

        // Restarts on each change of the centred index; -1 or an index beyond a just-shrunk list
        // fails the range check and is ignored.
        LaunchedEffect(selectedIndex) {
            if (selectedIndex in photos.indices) {
                selectPhoto(photos[selectedIndex].id)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.fillGrey2Color))
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            topContent?.invoke()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = title,
                    style = PxTextStyle.heading_medium_xs()
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = description,
                    style = PxTextStyle.paragraph_regular_xs(),
                    color = colorResource(R.color.textQuaternaryColor)
                )
            }

            LazyRow(
                state = lazyListState,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = itemGap),
                contentPadding = PaddingValues(horizontal = itemGap),
                horizontalArrangement = if (photos.size == 1) Arrangement.Center else Arrangement.spacedBy(itemGap),
                flingBehavior = flingBehavior
            ) {
                itemsIndexed(
                    items = photos,
                    key = { _, photo -> photo.id }
                ) { index, photo ->
                    PhotoItem(
                        modifier = Modifier.width(itemWidth),
                        uri = photo.uri,
                        path = photo.url,
                        selected = photo.id == currentPhotoId,
                        uploaded = photo.published(),
                        hasError = photo.id in badgePhotoIds,
                        onClick = {
                            scope.launch {
                                // Scrolls without the centring offset; selection then comes from
                                // the centre tracking, not from the click itself.
                                lazyListState.animateScrollToItem(index = index)
                            }
                        },
                        onDelete = {
                            pendingScrollIndex.intValue = (index - 1).coerceAtLeast(0)
                            deletePhoto(photo.id)
                        }
                    )
                }
            }
        }
    }
}
