/*
 * Shows device media as a scrolling grid of square cells. Tapping a cell opens a preview, and
 * tapping its top-right corner toggles selection. The media, the selection and the URIs to dim are
 * passed in as lambdas. Each cell reads them inside derivedStateOf, so a change only touches cells
 * whose own flag flips, provided those lambdas read Compose state. Videos get a first-frame
 * thumbnail and a duration badge, and two full-width items follow the media at the end.
 */
package com.app.mobile.pages.photolibrary

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.DeviceResource
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * columns sets both the fixed column count and the span of the two trailing items, and
 * GridCells.Fixed rejects values below one.
 */
@Composable
fun MediaPage(
    columns: Int = 3,
    medias: () -> List<DeviceResource>,
    selectMedias: () -> List<DeviceResource>,
    selectedUris: () -> List<Uri> = { emptyList() },
    previewClick: (Int, List<DeviceResource>) -> Unit,
    selectMediaClick: (data: DeviceResource) -> Unit
) {
    // Read once per composition, so the index and list passed to previewClick always describe the
    // same snapshot the cells were built from.
    val data = medias()
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(R.color.fillGrey2Color)),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        items(data.size) { index ->
            val item = data[index]
            // Keyed on the item, so a different resource at the same index gets a fresh derived
            // state; contains relies on the equality of DeviceResource.
            val selected by remember(item) {
                derivedStateOf { selectMedias().contains(item) }
            }
            val uriSelected by remember(item) {
                // Matches by uri rather than by the whole resource; with the default empty list no
                // cell is ever dimmed.
                derivedStateOf { selectedUris().contains(item.uri) }
            }
            // Remembered so the click handler keeps its identity across recompositions until the
            // index, the callback or the list changes.
            val onPreviewClick = remember(index, previewClick, data) {
                { previewClick(index, data) }
            }

            // Videos show their first frame as the thumbnail
            val requestBuilderTransform: (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> =
                remember(item) {
                    { draw ->
                        if (item.mimeType.startsWith("video/", ignoreCase = true)) {
                            // Asks Glide for the frame at time zero; the prefix test here ignores
                            // case, so "VIDEO/mp4" also qualifies.
                            draw.frame(0L)
                        } else {
                            draw
                        }
                    }
                }

            Box(
                modifier = Modifier
                    .aspectRatio(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // An empty contentDescription is passed rather than null, and card3Color fills the
                // cell while the request loads.
                GlideImage(
                    model = item.uri,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable(onPreviewClick),
                    contentScale = ContentScale.Crop,
                    loading = placeholder(R.color.card3Color),
                    requestBuilderTransform = requestBuilderTransform
                )

                // Drawn after the image so the 40% black layer covers it.
                if (uriSelected) Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.blackOpacity40Color))
                )

                // This prefix test is case-sensitive, so the badge appears only for types starting
                // with lowercase "video/".
                if (item.mimeType.startsWith("video/")) {
                    // The padding before background insets the badge 8dp from the corner, and the
                    // padding after it gives the text 8dp on each side.
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp, bottom = 8.dp)
                            .align(Alignment.BottomEnd)
                            .height(24.dp)
                            .background(
                                colorResource(R.color.blackOpacity60Color),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            item.durationDisplay,
                            color = colorResource(R.color.whiteColor),
                            style = PxTextStyle.subtitle_regular_s()
                        )
                    }
                }

                // A 48dp hit area around the 24dp checkbox. Being the last child, it sits on top
                // and takes taps near the corner before the image's preview click does.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(48.dp)
                        .noRippleClickable {
                            selectMediaClick(item)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only the icon is hidden for dimmed cells; the surrounding box stays
                    // clickable, so selectMediaClick still fires.
                    if (!uriSelected) Image(
                        painter = painterResource(
                            if (selected) R.drawable.photo_checkbox_selected else R.drawable.photo_checkbox_unselected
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

        // Spans every column with no height, so it adds only the 1dp vertical spacing after the
        // last media row.
        item(span = { GridItemSpan(columns) }) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            )
        }

        // A full-width blank strip that leaves 72dp of empty space below the media.
        item(span = { GridItemSpan(columns) }) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
            )
        }
    }
}
