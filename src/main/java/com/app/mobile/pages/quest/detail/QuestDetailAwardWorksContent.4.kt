package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.getId

// Draws the cover of a quest award work, with NSFW masking and a count or play badge where they apply.
// The reveal state is saved per resource id, so it survives recreation.
@Composable
private fun CoverSection(resource: Resource, modifier: Modifier, onClick: () -> Unit) {
    val id = resource.getId()
    // Keyed by id, so a different resource shown in this slot starts hidden again, while the same
    // one stays revealed after recreation.
    val nsfwRevealed = rememberSaveable(id) { mutableStateOf(false) }
    // Only Photo and Video carry the flag; any other resource type is never masked.
    val isNsfwAsset = when (resource) {
        is Photo -> resource.isNsfw
        is Video -> resource.isNsfw
        else -> false
    }
    val hideNsfw = isNsfwAsset && !nsfwRevealed.value
    Box(
        modifier = modifier
            .aspectRatio(coverAspectOf(resource))
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.fillGrey2Color))
            .noRippleClickable(onClick),
        contentAlignment = Alignment.TopStart
    ) {
        when (resource) {
            is PhotoGroup -> {
                // With no cover photos, falls back to a single cover image.
                if (resource.coverPhotos.isNotEmpty()) {
                    GroupCoverPager(resource.coverPhotos)
                } else {
                    CoverImage(url = coverUrlOf(resource), modifier = Modifier.fillMaxSize())
                }
                // No badge for a zero or negative count.
                if (resource.numCount > 0) {
                    CountBadge(
                        count = resource.numCount,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(8.dp)
                    )
                }
            }
            is Video -> {
                CoverImage(
                    url = coverUrlOf(resource),
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (hideNsfw) Modifier.blur(20.dp) else Modifier)
                )
                // Hidden while masked so the badge does not show over the blur.
                if (!hideNsfw) PlayBadge(modifier = Modifier.align(Alignment.Center))
            }
            else -> {
                CoverImage(
                    url = coverUrlOf(resource),
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (hideNsfw) Modifier.blur(20.dp) else Modifier)
                )
            }
        }
        // Drawn last in the Box so the mask sits above the cover and any badge and takes the tap;
        // tapping it reveals, which removes both blur and mask.
        if (hideNsfw) {
            QuestLargeNsfwMask(
                modifier = Modifier.fillMaxSize(),
                onClick = { nsfwRevealed.value = true }
            )
        }
    }
}
