/*
 * Renders a quest's brief as a scrolling list of sections, one per intro group, with a full-screen
 * photo viewer on top. QuestDetailBriefContent filters the groups and hands each one to
 * QuestIntroSection, which picks a layout from the group's type string. Photo taps travel up
 * through onPhotoClick and set one remembered state holding the photo list and start index; while
 * that state is non-null the viewer Dialog is shown. Body text goes through questIntroContentText,
 * which turns content containing anchors into linked text. Link taps reach Router's "common/web"
 * route with an isInApp flag chosen by openQuestIntroContentLink or fixed to false by openLink.
 */
package com.app.mobile.pages.quest.detail

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.app.mobile.noRippleClickable
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.CommentPhoto
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestIntroContent
import com.app.mobile.services.models.QuestIntroGroup
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Owns the only mutable UI state here, the photo preview, so every section below reports photo
 * taps to this function instead of opening a viewer itself.
 */
@Composable
fun QuestDetailBriefContent(
    quest: Quest,
    modifier: Modifier = Modifier,
) {
    // Null means no viewer is open; a non-null pair holds the photos of the tapped section and the
    // index of the tapped photo, which becomes the viewer's initial page.
    var previewPhotoState by remember { mutableStateOf<Pair<List<CommentPhoto>, Int>?>(null) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor)),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .questDisplayCutoutPadding(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // SCHEDULE groups are kept even with no contents because ScheduleCard reads its dates
            // from the quest, not from the group; any other group with an empty contents list is
            // dropped and gets no title row. The list is rebuilt on every composition of the
            // LazyColumn content.
            val groups = quest.introGroups.filter { it.contents.isNotEmpty() || it.type == "SCHEDULE" }
            itemsIndexed(groups) { _, group ->
                QuestIntroSection(quest, group) { photos, index ->
                    previewPhotoState = photos to index
                }
            }
        }

        // Back press and the viewer's own dismiss both clear the state, which removes the Dialog;
        // tapping outside does not, and turning off the platform default width lets the viewer
        // span the whole screen.
        previewPhotoState?.let { (photos, index) ->
            Dialog(
                onDismissRequest = { previewPhotoState = null },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false,
                ),
            ) {
                // getOrNull gives the viewer null for a page outside the list instead of throwing.
                PhotoLibraryOnlineViewer(
                    initialPage = index,
                    count = { photos.size },
                    photoProvider = { photos.getOrNull(it) },
                    onDismiss = { previewPhotoState = null },
                )
            }
        }
    }
}

/**
 * Type strings are matched exactly and case-sensitively; any type not listed here, including an
 * unknown one, falls through to TextSection. The title row is drawn first for every type.
 */
@Composable
internal fun QuestIntroSection(
    quest: Quest,
    group: QuestIntroGroup,
    onPhotoClick: (List<CommentPhoto>, Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = SectionMetric.horizontalPadding)
            .padding(bottom = SectionMetric.sectionBottom),
    ) {
        SectionTitle(group)
        when (group.type) {
            "JUDGES" -> TwoColumnCards(group.contents) { JudgeCard(it) }
            "SPONSORS" -> TwoColumnCards(group.contents) { SponsorCard(it) }
            "SCHEDULE" -> ScheduleCard(quest)
            "INSPIRATION" -> InspirationGrid(group.contents, onPhotoClick)
            "AWARDS" -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // AWARDS shows its prize cards first and adds the dynamic prize pool below them
                // only when the quest flags a dynamic prize.
                TwoColumnCards(group.contents) { PrizeCard(it) }
                if (quest.isDynamicPrize) {
                    DynamicPrizePool(quest.dynamicPrizeTotalValue)
                }
            }
            else -> TextSection(group.contents, onPhotoClick)
        }
    }
}

/**
 * Shows a looping animation above a treasure image, with a label row giving the pool value and a
 * pixel icon.
 */
@Composable
private fun DynamicPrizePool(value: Int) {
    // The dark theme loads the asset without the "_black" suffix and the light theme loads the
    // "_black" one.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset(
            if (isSystemInDarkTheme()) "animation_dynamic_prize_pixels.json" else "animation_dynamic_prize_pixels_black.json"
        )
    )
    // Loops forever; the progress is read inside the lambda passed to LottieAnimation below.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever,
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 100dp box holds the 36dp animation at the top and the 64dp image at the bottom, so
        // 36 + 64 = 100 and the two meet without overlapping.
        Box(
            modifier = Modifier.size(width = 165.dp, height = 100.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(R.drawable.quest_detail_treasure),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.Fit,
            )
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .size(width = 165.dp, height = 36.dp)
                    .align(Alignment.TopCenter),
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.height(20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.quest_totalprize_title),
                style = PxTextStyle.body_regular_s().copy(lineHeight = 20.sp),
            )
            Spacer(modifier = Modifier.size(4.dp))
            // The value is printed with plain toString and no digit grouping, so 12000 shows as
            // "12000".
            Text(
                text = value.toString(),
                style = PxTextStyle.body_regular_s().copy(
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            Spacer(modifier = Modifier.size(4.dp))
            Image(
                painter = painterResource(R.drawable.pixel_color_bitmap),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Only INSPIRATION and AWARDS get a leading icon; every other type shows its text alone.
 */
@Composable
private fun SectionTitle(group: QuestIntroGroup) {
    val iconRes = when (group.type) {
        "INSPIRATION" -> R.drawable.icon_photo
        "AWARDS" -> R.drawable.icon_prize
        else -> null
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        iconRes?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp).size(24.dp),
                tint = colorResource(R.color.textPrimaryColor),
            )
        }
        Text(text = sectionTitle(group), style = PxTextStyle.heading_semibold_s())
    }
}

/**
 * A non-empty title from the group always wins. Otherwise a localized fallback is picked by type,
 * and a type with no mapping gets an empty string, which leaves the title row blank.
 */
@Composable
private fun sectionTitle(group: QuestIntroGroup): String {
    if (group.title.isNotEmpty()) return group.title
    val res = when (group.type) {
        "INQUIRY" -> R.string.questdetail_brief_inquiry_title
        "SCHEDULE" -> R.string.questdetail_brief_schedule_title
        "INTRO" -> R.string.questdetail_brief_intro_title
        "INSPIRATION" -> R.string.questdetail_brief_inspiration_title
        "CREATOR" -> R.string.questdetail_brief_creator_title
        "JUDGES" -> R.string.questdetail_brief_judges_title
        "JUDGING_CRITERIA" -> R.string.questdetail_brief_judgingcriteria_title
        "AWARDS" -> R.string.questdetail_brief_awards_title
        "RULES" -> R.string.questdetail_brief_rules_title
        "STATEMENT" -> R.string.questdetail_brief_statement_title
        "LICENSING_DESCRIPTION" -> R.string.questdetail_brief_licensingdescription_title
        "SPONSORS" -> R.string.questdetail_brief_sponsors_title
        else -> null
    }
    return res?.let { stringResource(it) }.orEmpty()
}

/**
 * Lays out the group's images three per row. Contents with an empty imageURL are removed before
 * chunking, so a cell's position always matches its index in onlinePhotos.
 */
@Composable
private fun InspirationGrid(
    contents: List<QuestIntroContent>,
    onPhotoClick: (List<CommentPhoto>, Int) -> Unit,
) {
    val urls = contents.map { it.imageURL }.filter { it.isNotEmpty() }
    // Keyed on the URL list, so the photo list handed to the viewer is rebuilt only when the URLs
    // change. Each URL is passed as both constructor arguments.
    val onlinePhotos = remember(urls) { urls.map { CommentPhoto(it, it) } }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        urls.chunked(3).forEachIndexed { rowIndex, row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEachIndexed { cellIndex, url ->
                    val actualIndex = rowIndex * 3 + cellIndex
                    NetworkImage(
                        url = url,
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .noRippleClickable { onPhotoClick(onlinePhotos, actualIndex) },
                    )
                }
                // Pads a short last row with weighted spacers so its images keep one-third width;
                // with 7 URLs the last row holds 1 image and 2 spacers.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Lays out cards two per row. An odd count leaves a spacer in the last row so the single card
 * stays at half width instead of stretching.
 */
@Composable
private fun TwoColumnCards(
    contents: List<QuestIntroContent>,
    card: @Composable (QuestIntroContent) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        contents.chunked(2).forEach { pair ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
                // Intrinsic max height so both cards in a row share the same height.
                modifier = Modifier.height(IntrinsicSize.Max),
            ) {
                pair.forEach {
                    // fillMaxHeight inside the row's IntrinsicSize.Max height lets a shorter card
                    // grow to match its taller neighbour.
                    Box(modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.TopStart) { card(it) }
                }
                if (pair.size < 2) Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * The image appears only when a URL is present and has no placeholder background, so a card
 * without an image starts directly with its text.
 */
@Composable
private fun PrizeCard(content: QuestIntroContent) {
    Column(
        modifier = Modifier.fillMaxSize()
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.fillGrey1Color))
            .border(1.dp, colorResource(R.color.border1Color), RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (content.imageURL.isNotEmpty()) {
            NetworkImage(
                url = content.imageURL,
                modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f),
                contentScale = ContentScale.Fit,
                showPlaceholder = false,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = content.subtitle,
            style = PxTextStyle.body_medium_s(),
            modifier = Modifier.padding(horizontal = 12.dp),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = questIntroContentText(content.content),
            style = PxTextStyle.body_regular_s(),
            modifier = Modifier.padding(horizontal = 12.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * The card is tappable only when the content has a link, which then opens through openLink. The
 * avatar is always drawn; with an empty URL, NetworkImage shows only its placeholder circle.
 */
@Composable
private fun JudgeCard(content: QuestIntroContent) {
    val clickModifier = if (content.link.isNotEmpty()) {
        Modifier.noRippleClickable { openLink(content.link) }
    } else {
        Modifier
    }
    // The click modifier sits after clip, background and border but before the bottom padding, so
    // the whole rounded card, padding included, responds to taps.
    Column(
        modifier = Modifier.fillMaxSize()
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.fillGrey1Color))
            .border(1.dp, colorResource(R.color.border1Color), RoundedCornerShape(12.dp))
            .then(clickModifier)
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        NetworkImage(
            url = content.imageURL,
            modifier = Modifier.size(88.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = content.subtitle,
            style = PxTextStyle.body_medium_s().copy(textAlign = TextAlign.Center),
            modifier = Modifier.padding(start = 4.dp, end = 4.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = questIntroContentText(content.content),
            style = PxTextStyle.body_regular_s().copy(textAlign = TextAlign.Center),
            modifier = Modifier.padding(start = 4.dp, end = 4.dp),
        )
    }
}

/**
 * Each block appears only when its field is non-empty, and the spacing adjusts to match, so an
 * image-only sponsor card ends at the image with no trailing gap.
 */
@Composable
private fun SponsorCard(content: QuestIntroContent) {
    val clickModifier = if (content.link.isNotEmpty()) {
        Modifier.noRippleClickable { openLink(content.link) }
    } else {
        Modifier
    }
    Column(
        modifier = Modifier.fillMaxSize()
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.fillGrey1Color))
            .border(1.dp, colorResource(R.color.border1Color), RoundedCornerShape(12.dp))
            .then(clickModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (content.imageURL.isNotEmpty()) {
            NetworkImage(
                url = content.imageURL,
                modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f),
                contentScale = ContentScale.Fit,
                showPlaceholder = false,
            )
        }
        if (content.subtitle.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = content.subtitle,
                style = PxTextStyle.body_medium_s().copy(textAlign = TextAlign.Center),
                modifier = Modifier.padding(horizontal = 4.dp),
            )
        }
        if (content.content.isNotEmpty()) {
            // Uses 8dp when a subtitle sits above the text and 12dp when the text follows the
            // image or the card top directly.
            Spacer(modifier = Modifier.height(if (content.subtitle.isNotEmpty()) 8.dp else 12.dp))
            Text(
                text = questIntroContentText(content.content),
                style = PxTextStyle.body_regular_s().copy(textAlign = TextAlign.Center),
                modifier = Modifier.padding(horizontal = 4.dp),
            )
        }
        if (content.subtitle.isNotEmpty() || content.content.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Builds the submission, voting and announcement phases from the quest's times. A phase is dropped
 * only when both its start and end are empty, so a phase with one time still shows and gets
 * formatted together with the quest's contestMode.
 */
@Composable
private fun ScheduleCard(quest: Quest) {
    val phases = listOf(
        Triple(
            stringResource(R.string.questdetail_brief_schedule_submission),
            quest.submissionStartTime,
            quest.submissionEndTime,
        ),
        Triple(
            stringResource(R.string.questdetail_brief_schedule_vote),
            quest.votingStartTime,
            quest.votingEndTime,
        ),
        Triple(
            stringResource(R.string.questdetail_brief_schedule_announcement),
            quest.announcementStartTime,
            quest.announcementEndTime,
        ),
    ).filter { (_, start, end) -> start.isNotEmpty() || end.isNotEmpty() }

    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        phases.forEach { (title, start, end) ->
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = title, style = PxTextStyle.heading_medium_s())
                Text(
                    text = QuestTimeUtils.dateRange(start, end, quest.contestMode),
                    style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textSecondaryColor)),
                )
            }
        }
    }
}

/**
 * Renders each content as optional subtitle, optional text and optional image, in that order. The
 * photos list is built with the same filter as the image count below, so the viewer opens on the
 * tapped image.
 */
@Composable
private fun TextSection(
    contents: List<QuestIntroContent>,
    onPhotoClick: (List<CommentPhoto>, Int) -> Unit,
) {
    val urls = contents.map { it.imageURL }.filter { it.isNotEmpty() }
    val photos = remember(urls) { urls.map { CommentPhoto(it, it) } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A plain local counter recomputed on every composition; it counts only contents that
        // carry an image. For contents [text, image A, text, image B], A gets 0 and B gets 1.
        var imageIndex = 0
        contents.forEach { content ->
            if (content.subtitle.isNotEmpty()) {
                Text(
                    text = content.subtitle,
                    style = PxTextStyle.body_medium_s().copy(color = colorResource(R.color.textSecondaryColor)),
                )
            }
            if (content.content.isNotEmpty()) {
                Text(
                    text = questIntroContentText(content.content),
                    style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textSecondaryColor)),
                )
            }
            if (content.imageURL.isNotEmpty()) {
                // The current value is captured before incrementing so each click lambda keeps its
                // own index rather than the counter's final value.
                val currentIndex = imageIndex
                imageIndex++
                val aspect = if (content.width >= 1 && content.height >= 1) content.width.toFloat() / content.height else 16f / 9f
                // The aspect ratio comes from the content's width and height when both are at
                // least 1, otherwise 16:9; for example, 1080 by 1350 gives 0.8.
                NetworkImage(
                    url = content.imageURL,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(aspect)
                        .clip(RoundedCornerShape(8.dp))
                        .noRippleClickable { onPhotoClick(photos, currentIndex) },
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Matches an opening <a> tag that has an href attribute (double-quoted, single-quoted or bare),
 * lazily through its closing </a>, ignoring case and letting the dot match newlines. It is used
 * only as a presence test.
 */
private val questIntroAnchorRegex = Regex(
    "<a\\b[^>]*\\bhref\\s*=\\s*(?:\"[^\"]*\"|'[^']*'|[^\\s>]+)[^>]*>.*?</a\\s*>",
    setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)

/**
 * Text without a matching anchor is returned as is, line breaks and all. Only text with an anchor
 * is parsed as HTML, with links coloured in the brand cyan and no pressed, focused or hover
 * styles.
 */
@Composable
private fun questIntroContentText(content: String): AnnotatedString {
    if (!questIntroAnchorRegex.containsMatchIn(content)) return AnnotatedString(content)

    // HTML parsing treats raw newlines as whitespace, so they become <br>. The "\r\n" pair is
    // replaced first so it yields one break, not two, and a lone '\r' is then treated as a
    // newline.
    val normalized = content
        .replace("\r\n", "\n")
        .replace('\r', '\n')
        .replace("\n", "<br>")

    return AnnotatedString.fromHtml(
        htmlString = normalized,
        linkStyles = TextLinkStyles(
            style = SpanStyle(color = colorResource(R.color.brandCyanColor)),
            pressedStyle = null,
            focusedStyle = null,
            hoveredStyle = null,
        ),
        linkInteractionListener = remember {
            // Only URL link annotations are acted on; clickable annotations with no URL are
            // ignored.
            LinkInteractionListener { link ->
                if (link is LinkAnnotation.Url) {
                    openQuestIntroContentLink(link.url)
                }
            }
        },
    )
}

/**
 * Sets isInApp to true only when the link's host equals the host of ConfigManager.baseURL,
 * ignoring case. A link without a host, or a base URL that fails to parse, gives false.
 */
private fun openQuestIntroContentLink(url: String) {
    if (url.isEmpty()) return
    val uri = Uri.parse(url)
    val host = uri.host
    val baseHost = runCatching { Uri.parse(ConfigManager.baseURL).host }.getOrNull()
    val isInApp = host != null && host.equals(baseHost, ignoreCase = true)
    val params = Bundle().apply {
        putString("url", url)
        putBoolean("isInApp", isInApp)
    }
    // If opening throws ActivityNotFoundException, http and https links are retried with isInApp
    // forced to true. Links with any other scheme are then dropped without further action.
    try {
        Router.open("common/web", params)
    } catch (_: ActivityNotFoundException) {
        if (uri.scheme.equals("https", ignoreCase = true) || uri.scheme.equals("http", ignoreCase = true)) {
            params.putBoolean("isInApp", true)
            Router.open("common/web", params)
        }
    }
}

/**
 * Draws a placeholder background when asked, then loads the URL with Glide to fill the box. An
 * empty URL leaves only the box, so callers can size and clip it the same way either way.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun NetworkImage(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    showPlaceholder: Boolean = true,
) {
    // The placeholder is appended after the caller's modifier, so it is drawn inside the caller's
    // size and clip shape, for example the rounded corners or the judge avatar's circle.
    val sizedModifier = modifier.then(
        if (showPlaceholder) Modifier.background(colorResource(R.color.card3Color)) else Modifier
    )
    Box(modifier = sizedModifier, contentAlignment = Alignment.TopStart) {
        if (url.isNotEmpty()) {
            GlideImage(
                model = PhotoGlideUrl.wrap(url),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
        }
    }
}

/**
 * Unlike openQuestIntroContentLink, this always passes isInApp false, does not compare hosts and
 * has no fallback when opening fails. An empty URL does nothing.
 */
private fun openLink(url: String) {
    if (url.isEmpty()) return
    val params = Bundle().apply {
        putString("url", url)
        putBoolean("isInApp", false)
    }
    Router.open("common/web", params)
}
