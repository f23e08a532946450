/*
 * Draws a quest's cover header: a grey box holding the cover photo, loaded through Glide and
 * cropped to fill, under a 40% black scrim. The quest's header layout sets the photo's size.
 * Immersive layouts fill the available space; every other layout gets a full-width band.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.common.horizontalCutout
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Quest
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun QuestDetailHeader(
    quest: Quest,
    modifier: Modifier = Modifier,
) {
    // Only the exact string "IMMERSIVE" selects the full-size layout; any other value gets the
    // band.
    val immersive = quest.headerLayout == "IMMERSIVE"
    // The band's height is two thirds of the usable width. For example, a 360dp-wide screen with
    // no cutout gives 360 × 2 / 3 = 240dp.
    val headerModifier = when {
        immersive -> Modifier.fillMaxSize()
        else -> Modifier
            .fillMaxWidth()
            .height((LocalConfiguration.current.screenWidthDp.dp - horizontalCutout()) * 2f / 3f)
    }
    Box(modifier = modifier.background(colorResource(R.color.fillGrey2Color))) {
        // With no photo URL the image is skipped, and only the grey background shows under the
        // scrim.
        if (quest.coverPhotoURL.isNotEmpty()) {
            GlideImage(
                model = PhotoGlideUrl.wrap(quest.coverPhotoURL),
                contentDescription = null,
                modifier = headerModifier,
                contentScale = ContentScale.Crop,
            )
        }
        // The scrim comes after the image, so it is drawn on top. It fills the outer box, whose
        // size comes from the caller's modifier and the image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)),
        )
    }
}
