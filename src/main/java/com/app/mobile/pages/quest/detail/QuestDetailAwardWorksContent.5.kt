package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Dims the content behind it. The show button appears at any height.
 */
@Composable
private fun QuestLargeNsfwMask(modifier: Modifier, onClick: () -> Unit) {
    // BoxWithConstraints exposes maxHeight for the text check below. With propagateMinConstraints
    // off, the Column keeps its own size and stays centred.
    BoxWithConstraints(
        modifier = modifier.background(colorResource(R.color.blackOpacity40Color)),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title and description only fit when the mask is tall enough
            if (maxHeight > 200.dp) {
                Text(
                    text = stringResource(R.string.photodetail_nsfw),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.heading_medium_xl()
                        .copy(color = colorResource(R.color.whiteColor))
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.photodetail_nsfw_description),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.paragraph_regular_m()
                        .copy(color = colorResource(R.color.whiteColor))
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Clip comes before background so the fill gets the 12dp rounded corners. The
            // horizontal padding sits inside the fixed 40dp height.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(R.color.brandBlackColor))
                    .noRippleClickable(onClick)
                    .height(40.dp)
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.photodetail_nsfw_show),
                    style = PxTextStyle.heading_semibold_s()
                        .copy(color = colorResource(R.color.whiteColor))
                )
            }
        }
    }
}

@Composable
private fun CoverImage(url: String, modifier: Modifier) {
    // With an empty url no layout node is emitted, so the modifier's size is not applied and no
    // space is kept.
    if (url.isEmpty()) {
        return
    }
    // Crop fills the bounds and trims overflow. A null description leaves the image out of
    // accessibility.
    GlideImage(
        model = PhotoGlideUrl.wrap(url),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}
