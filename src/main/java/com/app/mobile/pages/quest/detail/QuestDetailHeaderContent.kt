/*
 * Builds the quest detail header in Compose: a card with an optional sponsor row, title, subtitle,
 * a live countdown, the entry count and a block of status and metadata lines.
 * QuestDetailHeaderContent picks colors through questHeaderStyle and computes the top offset from
 * the screen width. It derives the submission, voting and announcement phases from one shared
 * nowMs value and passes them to QuestHeaderDetails, which turns them into a status chip. A
 * coroutine rewrites nowMs every second while a countdown is shown. QuestMetadataRow splits one
 * row between hashtags and a photo credit with a custom measure policy, and questEntryOptions maps
 * string lists to flags.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.horizontalCutout
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Quest
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.delay

/** Renders the immersive or regular quest header. */
@Composable
fun QuestDetailHeaderContent(quest: Quest, modifier: Modifier = Modifier) {
    // Only the exact string "IMMERSIVE" selects the immersive style; any other value, including an
    // empty one, gives the regular page-colored card.
    val immersive = quest.headerLayout == "IMMERSIVE"
    val headerStyle = questHeaderStyle(immersive)
    val configuration = LocalConfiguration.current
    // Every width in the card derives from this value: the screen width in dp minus whatever
    // horizontalCutout() reserves.
    val contentWidth = Dp(configuration.screenWidthDp.toFloat()) - horizontalCutout()
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val pad16 = 16.dp
    val pinnedHeight = QuestDetailDimens.pinnedBarHeight
    // The header area is two thirds of the content width, so 360dp of content gives a 240dp
    // header.
    val headerHeightDp = contentWidth * 2f / 3f
    val sponsorTopPadding =
        if (immersive) {
            11.dp
        } else {
            // The regular card starts below the header area minus the card's own top padding, the
            // status bar and the pinned bar. For example, 240 - 16 - 24 - 56 = 144dp. The result
            // is clamped to 0 when those insets exceed the header height.
            maxOf(headerHeightDp - pad16 - statusBarTop - pinnedHeight, 0.dp)
        }
    // Held in remembered state so that writing it recomposes the header, which recomputes the
    // phases and the countdown text from the new time.
    var nowMs by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The schedule is rebuilt only when a different (non-equal) quest is passed, not on every
    // one-second tick.
    val schedule = remember(quest) { QuestDisplay.schedule(quest) }
    // All three phases are evaluated against the same nowMs, so the countdown and the status chip
    // always describe the same instant.
    val submphase = QuestTimeUtils.phaseOf(schedule.submissionStart, schedule.submissionEnd, nowMs)
    val votephase = QuestTimeUtils.phaseOf(schedule.votingStart, schedule.votingEnd, nowMs)
    val anphase = QuestTimeUtils.phaseOf(schedule.announcementStart, schedule.announcementEnd, nowMs)
    val timecountdown = QuestDisplay.countdownText(schedule, submphase, votephase, anphase, quest.contestMode, nowMs)
    // The logo is kept only for display modes "ALL" or "LOGO"; otherwise takeIf yields null and
    // orEmpty turns it into "", which hides the logo.
    val logo = quest.sponsorLogoURL.takeIf { quest.sponsorDisplayMode == "ALL" || quest.sponsorDisplayMode == "LOGO" }.orEmpty()
    val sponsor =
        quest.sponsor
            .takeIf { quest.sponsorDisplayMode == "ALL" || quest.sponsorDisplayMode == "NAME" }
            .orEmpty()
    val hascountdown = timecountdown.isNotEmpty()
    // Keyed on whether a countdown exists, so the effect restarts only when the countdown appears
    // or disappears. The loop tests the string captured at launch, so it ends by cancellation when
    // hascountdown turns false or the header leaves composition.
    LaunchedEffect(hascountdown) {
        while (timecountdown.isNotEmpty()) {
            // Ticks roughly once per second; each write to nowMs triggers a recomposition.
            delay(1000)
            nowMs = System.currentTimeMillis()
        }
    }

    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(sponsorTopPadding))
        // The card takes the computed content width and clips only its top corners. In immersive
        // mode its background is transparent.
        Column(
            modifier =
                Modifier
                    .width(contentWidth)
                    .clip(RoundedCornerShape(topStart = pad16, topEnd = pad16))
                    .background(headerStyle.shapeBackground)
                    .padding(top = pad16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The row appears only when there is a logo or a name to show. SponsorView repeats the
            // same check.
            if (sponsor.isNotEmpty() || logo.isNotEmpty()) {
                SponsorView(logo, sponsor, headerStyle.foreground, Modifier.fillMaxWidth().padding(horizontal = 24.dp))
                Spacer(Modifier.height(pad16))
            }
            Text(
                text = quest.title,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                color = headerStyle.foreground,
                style = PxTextStyle.heading_semibold_xl(),
                textAlign = TextAlign.Center,
            )
            if (quest.subtitle.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = quest.subtitle,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                    color = headerStyle.secondaryText,
                    style = PxTextStyle.subtitle_regular_s(),
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The trailing 12dp spacer belongs to this branch, so hiding the countdown leaves a
            // single 12dp gap above the entry count.
            if (timecountdown.isNotEmpty()) {
                Row(Modifier.height(24.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.icon_clock), contentDescription = null, Modifier.size(16.dp), tint = headerStyle.foreground)
                    Spacer(Modifier.width(4.dp))
                    Text(timecountdown, color = headerStyle.foreground, style = PxTextStyle.body_medium_l())
                }
                Spacer(Modifier.height(12.dp))
            }
            Row(
                Modifier.height(24.dp).padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(R.drawable.icon_photo), contentDescription = null, Modifier.size(16.dp), tint = headerStyle.foreground)
                Spacer(Modifier.width(4.dp))
                // The plural resource is chosen from the entry count as a Long, and the same count
                // is then passed as the format argument.
                Text(
                    stringResource(PluralRes.questHeaderEntryCount(quest.numEntries.toLong()), quest.numEntries),
                    color = headerStyle.foreground,
                    style = PxTextStyle.body_medium_l(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.height(24.dp))
            // Receives the phases computed above rather than recomputing them, so the chip always
            // matches the countdown.
            QuestHeaderDetails(
                quest = quest,
                submphase = submphase,
                votephase = votephase,
                anphase = anphase,
                style = headerStyle,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Composable because the regular style reads theme color resources. The immersive style uses
 * white, with alpha for the secondary text and chip, over a transparent card.
 */
@Composable
private fun questHeaderStyle(immersive: Boolean): QuestHeaderStyle =
    if (immersive) {
        QuestHeaderStyle(
            shapeBackground = Color.Transparent,
            foreground = Color.White,
            secondaryText = Color.White.copy(alpha = 0.6f),
            statusChipBackground = Color.White.copy(alpha = 0.2f),
        )
    } else {
        QuestHeaderStyle(
            shapeBackground = colorResource(R.color.pageBgColor),
            foreground = colorResource(R.color.textPrimaryColor),
            secondaryText = colorResource(R.color.textTertiaryColor),
            statusChipBackground = colorResource(R.color.fillGrey4Color),
        )
    }

@Composable
private fun QuestHeaderDetails(
    quest: Quest,
    submphase: QuestTimeWindowPhase,
    votephase: QuestTimeWindowPhase,
    anphase: QuestTimeWindowPhase,
    style: QuestHeaderStyle,
    modifier: Modifier = Modifier,
) {
    val modeText = QuestDisplay.modeName(quest.contestMode)
    // Difficulty is shown only when App.isCom() is true; otherwise an empty string drops it from
    // the info line.
    val diffText = if (App.isCom()) QuestDisplay.difficultyName(quest.difficulty) else ""
    val sourceText =
        if (quest.isSyncToLicensing) stringResource(R.string.quest_requirement_licensingphotos) else ""
    // Empty parts are dropped before joining, so mode "Photo" with only a licensing note gives
    // "Photo · <note>". If all three are empty the result is "" and the line is hidden.
    val infoText = listOf(modeText, diffText, sourceText).filter { it.isNotEmpty() }.joinToString(" · ")
    val catsText = QuestDisplay.categoriesHashtags(quest.categories)
    // An empty chip list joins to "", which hides the status chip entirely.
    val statustext = QuestDisplay.phaseChips(submphase, votephase, anphase, quest.contestMode).joinToString(" · ") { it.label }

    // spacedBy adds 24dp only between children that are actually emitted, so hidden lines leave no
    // extra gaps.
    Column(modifier, Arrangement.spacedBy(24.dp), Alignment.CenterHorizontally) {
        if (statustext.isNotEmpty()) {
            Box(
                Modifier
                    .height(24.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(style.statusChipBackground)
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    statustext,
                    color = style.foreground,
                    style = PxTextStyle.subtitle_regular_s(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (infoText.isNotEmpty()) {
            Text(
                infoText,
                Modifier.fillMaxWidth(),
                color = style.foreground,
                style = PxTextStyle.subtitle_regular_s(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Without a credit the hashtags are shown centered on their own. With a credit the split
        // row is used, even when the hashtags are empty.
        if (catsText.isNotEmpty() || quest.coverPhotoCredit.isNotEmpty()) {
            if (quest.coverPhotoCredit.isEmpty()) {
                Text(
                    catsText,
                    Modifier.fillMaxWidth(),
                    color = style.secondaryText,
                    style = PxTextStyle.subtitle_regular_s(),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            } else {
                QuestMetadataRow(catsText, quest.coverPhotoCredit, style.secondaryText)
            }
        }
    }
}

/**
 * Lays out the category hashtags on the left and the photo credit on the right. When both don't fit,
 * the credit gets at most 45% of the available width and the hashtags take the rest.
 */
@Composable
private fun QuestMetadataRow(catsText: String, coverPhotoCredit: String, secondaryText: Color) {
    // Keyed on catsText because the policy closes over it to decide the gap and whether child 0
    // counts. The credit is only read through its measurable, so it needs no key.
    val measurePolicy =
        remember(catsText) {
            MeasurePolicy { measurables, constraints ->
                val maxWidth = constraints.maxWidth
                // The 8dp gap exists only when there are hashtags to separate from the credit.
                val gap = if (catsText.isNotEmpty()) 8.dp.roundToPx() else 0
                var catsWidth =
                    if (catsText.isNotEmpty()) {
                        // Natural single-line width, capped at the row width.
                        measurables[0].maxIntrinsicWidth(Int.MAX_VALUE).coerceAtMost(maxWidth)
                    } else {
                        0
                    }
                var creditWidth = measurables[1].maxIntrinsicWidth(Int.MAX_VALUE).coerceAtMost(maxWidth)
                // On overflow the credit is capped at 45% of the space left after the gap, and the
                // hashtags get the remainder. For example, with a 300 width, gap 8 and natural
                // widths 200 and 150: available is 292, the credit becomes 131 and the hashtags
                // 161. A 100-wide credit would stay 100 and the hashtags would get 192.
                if (catsWidth + gap + creditWidth > maxWidth) {
                    val available = maxWidth - gap
                    creditWidth = creditWidth.coerceAtMost((available.coerceAtLeast(0) * 0.45f).toInt())
                    catsWidth = (available - creditWidth).coerceAtLeast(0)
                }
                // Exact width constraints force each Text into its assigned width, so overlong
                // text ellipsizes. minHeight 0 lets each Text keep its natural height.
                val catsPlaceable =
                    measurables[0].measure(constraints.copy(minWidth = catsWidth, maxWidth = catsWidth, minHeight = 0))
                val creditPlaceable =
                    measurables[1].measure(constraints.copy(minWidth = creditWidth, maxWidth = creditWidth, minHeight = 0))
                // The hashtag child is always measured, but its height is ignored when the text is
                // empty. The row height is clamped into the incoming constraints.
                val height =
                    maxOf(if (catsText.isNotEmpty()) catsPlaceable.height else 0, creditPlaceable.height)
                        .coerceIn(constraints.minHeight, constraints.maxHeight)
                // The row fills the full width, with hashtags at the start and the credit flush to
                // the end, each centered vertically. placeRelative mirrors these positions in
                // right-to-left layouts.
                layout(maxWidth, height) {
                    if (catsText.isNotEmpty()) {
                        catsPlaceable.placeRelative(0, (height - catsPlaceable.height) / 2)
                    }
                    creditPlaceable.placeRelative(maxWidth - creditWidth, (height - creditPlaceable.height) / 2)
                }
            }
        }
    // The order of children matters: index 0 must be the hashtags and index 1 the credit, matching
    // the measurables used in the policy.
    Layout(
        content = {
            Text(catsText, color = secondaryText, style = PxTextStyle.subtitle_regular_s(), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                coverPhotoCredit,
                color = secondaryText,
                style = PxTextStyle.subtitle_regular_s(),
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        modifier = Modifier.fillMaxWidth(),
        measurePolicy = measurePolicy,
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun SponsorView(logo: String, sponsor: String, color: Color, modifier: Modifier = Modifier) {
    // Emits nothing when there is neither a logo nor a name.
    if (sponsor.isEmpty() && logo.isEmpty()) return
    Row(modifier.height(32.dp), Arrangement.Center, Alignment.CenterVertically) {
        if (logo.isNotEmpty()) {
            // The logo URL is wrapped by PhotoGlideUrl.wrap before Glide loads it, and is fitted
            // inside a 32dp square.
            GlideImage(
                model = PhotoGlideUrl.wrap(logo),
                contentDescription = null,
                Modifier.size(32.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // The 8dp spacer appears only when both a logo and a name are shown.
        if (logo.isNotEmpty() && sponsor.isNotEmpty()) Spacer(Modifier.width(8.dp))
        if (sponsor.isNotEmpty()) {
            Text(
                sponsor,
                color = color,
                style = PxTextStyle.heading_semibold_xs(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Each flag is an exact, case-sensitive membership test. Unknown or duplicate strings have no
 * effect, and empty lists give all flags false.
 */
fun questEntryOptions(submissionSources: List<String>, submissionTypes: List<String>) =
    QuestEntryOptions(
        isOnline = "EXISTING" in submissionSources,
        isDevice = "NEW" in submissionSources,
        isPhoto = "PHOTO" in submissionTypes,
        isVideo = "VIDEO" in submissionTypes,
        isPhotoGroup = "PHOTO_GROUP" in submissionTypes,
    )
