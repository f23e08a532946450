/*
 * Renders one quest work as a grid tile: the cover image sized to the resource's aspect ratio, a
 * blur and reveal mask for NSFW photos and videos, an optional rank pill and a corner badge with a
 * video's duration or a photo group's item count. A tap on the tile hands the entry back to the
 * caller. openQuestWorkViewer then opens the detail screen, either with a video on its own or with
 * the list's image entries, the tapped entry's index and the paging state. The reveal flag is
 * saved per entry id.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.photodetail.main.ResourceDetailActivity
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.aspectRatio
import com.app.mobile.services.models.cover
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.GsonUtil
import com.bumptech.glide.integration.compose.GlideImage

@Composable
internal fun QuestWorkGridCard(
    entry: QuestEntry,
    showRank: Boolean = false,
    showAllCount: Boolean = false,
    onClick: (QuestEntry) -> Unit
) {
    val resource = entry.resource
    // Keyed by entry.id, so a grid slot that is reused for a different entry starts hidden again,
    // while the same entry keeps its choice across recomposition and state restore.
    var revealNsfw by rememberSaveable(entry.id) { mutableStateOf(false) }
    // Only Photo and Video carry an NSFW flag here; any other resource type, or a null resource,
    // is never hidden.
    val isNsfw = when (resource) {
        is Photo -> resource.isNsfw
        is Video -> resource.isNsfw
        else -> false
    }
    val hideNsfw = isNsfw && !revealNsfw

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio((resource?.aspectRatio ?: 1f).coerceIn(0.5555556f, 1.6666666f))
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.fillGrey2Color))
            .noRippleClickable { onClick(entry) },
        contentAlignment = Alignment.TopStart
    ) {
        val cover = resource.coverUrlOf()
        // An empty URL means neither cover size exists, so no image is drawn and the grey tile
        // background shows instead.
        if (cover.isNotEmpty()) {
            GlideImage(
                model = PhotoGlideUrl.wrap(cover),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (hideNsfw) Modifier.blur(20.dp) else Modifier),
                contentScale = ContentScale.Crop
            )
        }

        if (hideNsfw) {
            // Setting the saved flag clears hideNsfw, which removes both the blur and this mask on
            // the next recomposition.
            QuestSmallNsfwMask(modifier = Modifier.fillMaxSize(), onReveal = { revealNsfw = true })
        }

        // A rank below 1 counts as unranked, so the pill is skipped even when showRank is true.
        if (showRank && entry.rank >= 1) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.blackOpacity60Color))
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(R.string.quest_award_ranking, entry.rank),
                    maxLines = 1,
                    style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.whiteColor))
                )
            }
        }

        // The badge returns early and draws nothing when there is no duration or count to show.
        WorkCornerBadge(
            resource = resource,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp),
            showAllCount = showAllCount
        )
    }
}

@Composable
fun QuestSmallNsfwMask(modifier: Modifier, onReveal: () -> Unit) {
    Box(
        modifier = modifier.background(colorResource(R.color.blackOpacity40Color)),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.brandBlackColor))
                .noRippleClickable(onReveal)
                .height(40.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                stringResource(R.string.component_shownsfw),
                style = PxTextStyle.body_medium_s().copy(color = colorResource(R.color.whiteColor))
            )
        }
    }
}

// The uploader sees every item of the group, everyone else only the public ones.
fun questPhotoGroupItemCount(group: PhotoGroup): Int {
    // Reads the account flow's current value once; this plain function does not observe later
    // sign-in changes.
    val me = Account.currentUserStateFlow.value
    val myId = me?.id ?: ""
    val uploaderId = group.uploader?.id ?: ""
    // Without the non-empty check, a signed-out user (empty id) would match a group that has no
    // uploader (also empty) and would see the full count.
    return if (myId.isNotEmpty() && myId == uploaderId) group.numCount else group.publicItemCount
}

@Composable
private fun WorkCornerBadge(resource: Resource?, modifier: Modifier, showAllCount: Boolean) {
    // Any null result ends the composable early with no badge: a video with zero length, a group
    // with zero items, or any other resource type.
    val (iconRes, text) = when (resource) {
        is Video -> resource.duration.takeIf { it > 0 }?.let { R.drawable.icon_video to formatDuration(it) }
        is PhotoGroup -> {
            // showAllCount skips the uploader rule and shows numCount to every viewer.
            val count = if (showAllCount) resource.numCount else questPhotoGroupItemCount(resource)
            count.takeIf { it > 0 }?.let { R.drawable.icon_photo to it.toString() }
        }
        else -> null
    } ?: return

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.blackOpacity60Color))
            .height(24.dp)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colorResource(R.color.whiteColor)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text,
            maxLines = 1,
            style = PxTextStyle.subtitle_medium_s().copy(color = colorResource(R.color.whiteColor))
        )
    }
}

/**
 * Prefers the 600 cover size, then the 1024 size, and returns an empty string when neither exists.
 */
private fun Resource?.coverUrlOf(): String = this?.cover?.size600 ?: this?.cover?.size1024 ?: ""

private fun formatDuration(ms: Int): String {
    // Integer division drops the leftover milliseconds, and negative input clamps to 0. For
    // example, 3725000 ms gives 3725 s, so h=1, m=2, s=5 and the result is "1:02:05"; 65000 ms
    // gives "1:05".
    val total = (ms / 1000).coerceAtLeast(0)
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

internal fun openQuestWorkViewer(
    items: List<QuestEntry>,
    entry: QuestEntry,
    api: String,
    apiParams: Map<String, Any?>,
    hasNextPage: Boolean,
    endCursor: String
) {
    // An entry with no resource opens nothing.
    val resource = entry.resource ?: return
    // A video opens on its own, without the surrounding list or paging state.
    if (resource is Video) {
        Router.open("photo/resource/detail", ResourceDetailActivity.getBundle(resource))
        return
    }
    // Videos are left out, so the viewer's list holds only image resources and the index below is
    // counted within that filtered list.
    val imageEntries = items.filter { it.resource != null && it.resource !is Video }
    val imageItems = imageEntries.mapNotNull { it.resource }
    // If the entry's id is not among the filtered entries, indexOfFirst gives -1 and the viewer
    // opens at index 0.
    val targetIndex = imageEntries.indexOfFirst { it.id == entry.id }.coerceAtLeast(0)
    // The paging state goes along as JSON with api and apiParams, so the viewer can keep loading
    // pages after endCursor.
    val nextPage = GsonUtil.gson.toJson(mapOf("hasNextPage" to hasNextPage, "endCursor" to endCursor))
    val bundle = ResourceDetailActivity.getBundle(
        api,
        ResourceDetailActivity.resourcesToJson(imageItems),
        targetIndex,
        pageInfoJson = nextPage,
        apiParamsJson = GsonUtil.gson.toJson(apiParams)
    )
    Router.open("photo/resource/detail", bundle)
}
