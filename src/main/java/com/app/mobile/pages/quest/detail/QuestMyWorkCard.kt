/*
 * Renders a fixed-height card for one of the user's own quest entries. The card shows a cropped
 * cover image, a blur mask over NSFW media that the user can dismiss, rank and score capsules
 * along the top, and a media-type badge, voting-history button or more-options button along the
 * bottom. Before layout, the card's width is computed by measuring the same overlay texts with a
 * TextMeasurer, so the paddings, gaps and icon sizes in myWorkCardWidth must stay in step with
 * those used by the capsule, badge and button composables. Judge mode (contestMode "JUDGE") hides
 * the score and voting history and shows the type badge instead.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.photodetail.main.ResourceDetailActivity
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.aspectRatio
import com.app.mobile.services.models.cover
import com.app.mobile.services.operations.QuestEntryOperationManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.toBundle
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun QuestMyWorkCard(
    entry: QuestEntry,
    quest: Quest,
    contestId: String,
) {
    val resource = entry.resource
    // Keyed on entry.id, so the revealed flag survives recreation of the screen, while a card that
    // starts showing a different entry returns to the masked state.
    var revealed by rememberSaveable(entry.id) { mutableStateOf(false) }
    // Only Photo and Video carry the NSFW flag here, so any other resource type, such as a
    // PhotoGroup, is never masked.
    val isNsfw = (resource as? Photo)?.isNsfw == true || (resource as? Video)?.isNsfw == true
    val showMask = isNsfw && !revealed
    val isJudgeMode = quest.contestMode == "JUDGE"
    val hasWithdraw = entry.isAllowWithdraw
    // The width depends on which overlays will show and how long their texts are, so it is worked
    // out here, before the Box is laid out.
    val cardWidth = myWorkCardWidth(entry, quest, resource)

    Box(
        modifier = Modifier
            .height(CARD_HEIGHT)
            .width(cardWidth)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.fillGrey2Color))
            .noRippleClickable { openMyWorkDetail(resource) },
        contentAlignment = Alignment.TopStart,
    ) {
        val coverUrl = coverUrlOf(resource)
        // Without a cover URL no image is drawn and the grey background shows through.
        if (coverUrl.isNotEmpty()) {
            GlideImage(
                model = PhotoGlideUrl.wrap(coverUrl),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (showMask) Modifier.blur(radius = 20.dp) else Modifier),
            )
        }

        if (showMask) {
            QuestSmallNsfwMask(
                modifier = Modifier.fillMaxSize(),
                onReveal = { revealed = true },
            )
        }

        if (isJudgeMode) {
            MyWorkTypeBadge(
                resource = resource,
                modifier = Modifier
                    .align(if (hasWithdraw) Alignment.BottomStart else Alignment.BottomEnd)
                    .padding(8.dp),
            )
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .wrapContentWidth(Alignment.Start, unbounded = true),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A rank below 1 means the entry is unranked, so no capsule is shown.
            if (entry.rank >= 1) {
                QuestCapsule(text = stringResource(id = R.string.quest_award_ranking, entry.rank))
            }
            if (!isJudgeMode && entry.integral != null) {
                // The score is converted with toInt, so any fractional part is dropped from the
                // displayed text.
                QuestCapsule(text = stringResource(id = R.string.quest_award_score, entry.integral!!.toInt().toString()))
            }
        }

        if (!isJudgeMode && entry.isVoteHistoryAvailable) {
            VotingHistoryButton(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp),
                onClick = {
                    PXTracker.trackElementClick(
                        PXTracker.ElementContext(
                            pageId = PXTracker.PageId.CONTEST_DETAIL,
                            elementId = PXTracker.ElementId.VIEW_VOTE_HISTORY_BUTTON,
                            contentId = entry.id,
                            contentType = PXTracker.ContentType.OTHER,
                        )
                    )
                    openRevotePage(quest, contestId, entry.id)
                },
            )
        }

        if (hasWithdraw) {
            MoreButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp),
                onClick = {
                    QuestEntryOperationManager.more(
                        entry = entry,
                        questId = quest.id,
                        contestId = contestId,
                        trackingContext = PXTracker.BusinessEventContext(pageId = PXTracker.PageId.CONTEST_DETAIL),
                    )
                },
            )
        }
    }
}

/**
 * Draws a 30dp pill with 12dp of padding on each side; myWorkCardWidth counts this as 24dp added
 * to the measured text width.
 */
@Composable
private fun QuestCapsule(text: String) {
    Box(
        modifier = Modifier
            .height(30.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(colorResource(R.color.blackOpacity60Color))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            maxLines = 1,
            style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.whiteColor)),
        )
    }
}

/**
 * Draws an icon-and-text chip whose width myWorkCardWidth adds up as 6 + 12 + 4 + text + 6 dp,
 * matching the padding, icon, spacer and padding here.
 */
@Composable
private fun MyWorkTypeBadge(resource: Resource?, modifier: Modifier) {
    // When the resource yields no badge, nothing is drawn, so in judge mode a plain photo shows no
    // badge.
    val badge = myWorkBadgeOf(resource) ?: return
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.blackOpacity60Color))
            .height(24.dp)
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(badge.first),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colorResource(R.color.whiteColor),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = badge.second,
            maxLines = 1,
            style = PxTextStyle.subtitle_medium_s().copy(color = colorResource(R.color.whiteColor)),
        )
    }
}

/**
 * Adds up to 12 + text + 4 + 18 + 12 dp wide (padding, label, spacer, arrow, padding), which is
 * the sum myWorkCardWidth reserves for it.
 */
@Composable
private fun VotingHistoryButton(modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, colorResource(R.color.whiteColor), RoundedCornerShape(10.dp))
            .noRippleClickable(onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.questdetail_section_myentries_votinghistory),
            maxLines = 1,
            style = PxTextStyle.body_medium_s().copy(color = colorResource(R.color.whiteColor)),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(R.drawable.icon_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colorResource(R.color.whiteColor),
        )
    }
}

/**
 * Draws a 32dp circle; myWorkCardWidth reserves 32dp for it, plus an 8dp gap when something sits
 * to its left.
 */
@Composable
private fun MoreButton(modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.blackOpacity60Color))
            .noRippleClickable(onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_more),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.whiteColor),
        )
    }
}

// Card width is the widest of the aspect-based width, the top overlay row and the bottom overlay row.
@Composable
private fun myWorkCardWidth(entry: QuestEntry, quest: Quest, resource: Resource?): Dp {
    val isJudgeMode = quest.contestMode == "JUDGE"
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val smallText = PxTextStyle.body_regular_s()
    val actionText = PxTextStyle.body_medium_s()
    val badgeText = PxTextStyle.subtitle_medium_s()
    val rankText = stringResource(id = R.string.quest_award_ranking, entry.rank)
    val scoreText = entry.integral?.let { stringResource(id = R.string.quest_award_score, it.toInt().toString()) }.orEmpty()
    // The cover's aspect ratio is clamped to 0.6 to 1.8 before scaling the 196dp height. For
    // example, a ratio of 1.5 gives 294dp, a ratio of 3 is capped at about 352.8dp, and a missing
    // ratio gives a 196dp square.
    val aspectBasedWidth = CARD_HEIGHT * (resource?.aspectRatio ?: 1f).coerceIn(0.6f, 1.8f)

    // The running width starts with the 8dp outer margin. With a 40dp rank text it becomes 8 + 24
    // + 40 = 72dp.
    val leftWidth = if (entry.rank >= 1) {
        24.dp + textWidth(density, textMeasurer, rankText, smallText) + CARD_H_MARGIN
    } else {
        CARD_H_MARGIN
    }
    val leftTop = if (!isJudgeMode && entry.integral != null) {
        // The 8dp gap is added only when a rank capsule precedes the score. Continuing the
        // example, a 30dp score text gives 72 + 8 + 24 + 30 = 134dp, and the trailing margin on
        // the next line brings it to 142dp.
        leftWidth + (if (leftWidth > CARD_H_MARGIN) 8.dp else 0.dp) +
            24.dp + textWidth(density, textMeasurer, scoreText, smallText)
    } else {
        leftWidth
    }
    val leftContentWidth = leftTop + CARD_H_MARGIN

    // The bottom row is summed the same way, beginning with the voting-history button, which only
    // non-judge cards show.
    val leftBottomWidth = if (!isJudgeMode && entry.isVoteHistoryAvailable) {
        12.dp +
            textWidth(density, textMeasurer, stringResource(id = R.string.questdetail_section_myentries_votinghistory), actionText) +
            4.dp + 18.dp + 12.dp + CARD_H_MARGIN
    } else {
        CARD_H_MARGIN
    }
    val badge = myWorkBadgeOf(resource)
    // The badge appears only in judge mode and the voting-history button only outside it, so at
    // most one of the two adds to this running width.
    val leftBadgeWidth = if (isJudgeMode && badge != null) {
        leftBottomWidth + 6.dp + 12.dp + 4.dp +
            textWidth(density, textMeasurer, badge.second, badgeText) + 6.dp
    } else {
        leftBottomWidth
    }
    // For example, in judge mode with a 20dp badge text the left side is 8 + 6 + 12 + 4 + 20 + 6 =
    // 56dp. With withdraw allowed, the width grows to 56 + 8 + 32 + 8 = 104dp.
    val leftBottomContentWidth = leftBadgeWidth +
        (if (entry.isAllowWithdraw) (if (leftBadgeWidth > CARD_H_MARGIN) 8.dp else 0.dp) + 32.dp else 0.dp) +
        CARD_H_MARGIN

    // The widest of the three wins, so a narrow portrait cover never clips the overlay rows.
    return maxOf(aspectBasedWidth, leftContentWidth, leftBottomContentWidth)
}

/**
 * Measures the text in pixels and converts the result to dp with the current density, so the sums
 * above stay in dp.
 */
private fun textWidth(
    density: Density,
    textMeasurer: TextMeasurer,
    text: String,
    style: TextStyle,
): Dp = with(density) { textMeasurer.measure(text, style).size.width.toDp() }

/**
 * Returns a drawable id paired with a label. A Video with a positive duration gets the video icon
 * and its formatted duration; a PhotoGroup with a positive item count gets the photo icon and that
 * count; every other case returns null.
 */
private fun myWorkBadgeOf(resource: Resource?): Pair<Int, String>? = when (resource) {
    is Video -> if (resource.duration > 0) R.drawable.icon_video to formatDuration(resource.duration) else null
    is PhotoGroup -> questPhotoGroupItemCount(resource).takeIf { it > 0 }?.let { R.drawable.icon_photo to it.toString() }
    else -> null
}

private fun openMyWorkDetail(resource: Resource?) {
    // With no resource there is nothing to open, so the tap is ignored.
    if (resource == null) return
    Router.open("photo/resource/detail", ResourceDetailActivity.getBundle(resource))
}

private fun openRevotePage(quest: Quest, contestId: String, entryId: String) {
    // The nested maps are turned into a Bundle by toBundle. The quest status is passed along with
    // the quest id.
    val pageArguments = mapOf(
        "quest" to mapOf("id" to quest.id, "status" to quest.status),
        "contest" to mapOf("id" to contestId),
        "entry" to mapOf("id" to entryId),
    )
    Router.open("quest/entry/revote", pageArguments.toBundle())
}

/**
 * Prefers the 600 size and falls back to 1024; with neither size, or no cover at all, the caller
 * skips the image.
 */
private fun coverUrlOf(resource: Resource?): String = resource?.cover?.let { it.size600 ?: it.size1024 } ?: ""

private fun formatDuration(milliseconds: Int): String {
    // Integer division drops any leftover milliseconds, and negative input is clamped to zero. For
    // example, 3 725 000 ms becomes 3725 s and formats as 1:02:05, while 65 000 ms formats as
    // 1:05.
    val totalSeconds = (milliseconds / 1000).coerceAtLeast(0)
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%d:%02d", minutes, seconds)
    }
}

/**
 * Besides fixing the card's height, this value is the base that the aspect ratio scales to get the
 * card's width.
 */
private val CARD_HEIGHT = 196.dp
/**
 * Used as the outer inset on both ends of each overlay row in the width sums, matching the 8dp
 * padding applied around those rows in the card.
 */
private val CARD_H_MARGIN = 8.dp
