/*
 * Draws one contest as a tappable row in a lazy list and reports taps through the supplied
 * callback. `Item` is an extension on `LazyItemScope`, so it has to be called inside a lazy list
 * item with an index into `items`. The row is a 48dp pill with fully rounded ends on a grey fill.
 * A non-empty thumbnail URL adds a cropped photo under a dark overlay. The white title is always
 * centred on top.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Contest
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

internal class QuestContestItemContent(
    private val items: List<Contest>,
    private val onSelect: (Contest) -> Unit
) {

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // `get` throws for an index outside `0 until items.size`, so the list that supplies the
        // index must be sized from this same `items`.
        val item = items.get(index)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(colorResource(R.color.fillGrey2Color))
                .clickable {
                    // Uses the `Contest` read for this index in this composition, so a tap reports
                    // the row's own item.
                    onSelect(item)
                },
            contentAlignment = Alignment.Center
        ) {
            // An empty URL skips both the image and the overlay, so the title sits on the plain
            // grey fill.
            if (item.thumbnailURL.isNotEmpty()) {
                GlideImage(
                    model = PhotoGlideUrl.wrap(item.thumbnailURL),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Box stacks its children in order, so this layer covers the photo, and its 60%
                // black keeps the white title readable.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.6f))
                )
            }
            Text(
                text = item.title,
                color = Color.White,
                textAlign = TextAlign.Center,
                style = PxTextStyle.body_medium_s()
            )
        }
        // This sits after the Box rather than inside it, so the gap is not part of the clipped,
        // tappable pill.
        Spacer(modifier = Modifier.height(4.dp))
    }
}
