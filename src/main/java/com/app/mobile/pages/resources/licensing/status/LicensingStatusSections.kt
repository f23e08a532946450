/*
 * Builds the reusable Compose pieces of a photo licensing status screen: a colored status badge, a
 * title header, a divider, a grid of basic facts, a sales summary and two rich-text blocks. None
 * of them hold state. Each reads a plain value or a LicensingPhoto and takes its strings, colors
 * and text styles from app resources. StatusPill relies on the private pillSpec lookup, and
 * BasicInfoSection lays out its cells through the private BasicInfoCell. ApprovedFaqText sends its
 * link tap through Router, passing the file's fixed FAQ URL.
 */
package com.app.mobile.pages.resources.licensing.status

import android.os.Bundle
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.services.models.LicensingPhoto
import com.app.mobile.services.utils.DateUtils
import java.util.Locale

/**
 * Draws a rounded badge made of a small dot and a label, whose colors and text come from pillSpec.
 * The three review statuses share one pending badge, and ARCHIVE_PENDING and ARCHIVE differ only
 * in their label.
 */
@Composable
fun StatusPill(status: String) {
    // The status must match a pillSpec branch exactly, so a string such as "accepted" finds no
    // spec and the composable emits nothing at all.
    val spec = pillSpec(status) ?: return
    Row(
        modifier = Modifier
            .background(
                color = colorResource(spec.backgroundRes),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(color = colorResource(spec.dotRes), shape = CircleShape)
        )
        // The label color is the same for every status; only the background and the dot change.
        Text(
            text = stringResource(spec.labelRes),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.body_medium_s()
        )
    }
}

/**
 * Renders a title with an optional subtitle stacked below it.
 */
@Composable
fun StatusHeader(title: String, subtitle: String?) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = title, style = PxTextStyle.heading_medium_l())
        // A null subtitle drops the second Text and its 8dp gap. An empty string still renders an
        // empty Text and keeps the gap.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = colorResource(R.color.textSecondaryColor),
                style = PxTextStyle.paragraph_regular_m()
            )
        }
    }
}

@Composable
fun SectionDivider() {
    // A full-width 1dp line in border2Color.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(colorResource(R.color.border2Color))
    )
}

/**
 * Lays out four facts as two rows of two cells.
 */
@Composable
fun BasicInfoSection(licensing: LicensingPhoto) {
    // Both release texts are resolved once here and shared by the two release cells below.
    val submittedText = stringResource(R.string.photolicensing_status_info_releasesubmitted)
    val notSubmittedText = stringResource(R.string.photolicensing_status_info_releasenotsubmitted)

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only the label reflects the exclusive flag; the cell's value is the caption, and a
            // null caption shows as an empty value.
            val usageLabel = stringResource(
                if (licensing.exclusiveUsage) {
                    R.string.photolicensing_status_info_exclusive
                } else {
                    R.string.photolicensing_status_info_nonexclusive
                }
            )
            // Each cell gets weight 1f, so the two cells split the row width left after the 16dp
            // gap equally.
            BasicInfoCell(
                label = usageLabel,
                value = licensing.caption ?: "",
                modifier = Modifier.weight(1f)
            )
            BasicInfoCell(
                label = stringResource(R.string.photolicensing_status_info_submitted),
                value = DateUtils.formatMonthDayYear(licensing.submittedAt),
                modifier = Modifier.weight(1f)
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The release state depends only on whether the list is empty. One or more entries
            // read as submitted, and the entries themselves are never inspected.
            BasicInfoCell(
                label = stringResource(R.string.photolicensing_status_info_propertyrelease),
                value = if (licensing.propertyReleases.isEmpty()) notSubmittedText else submittedText,
                modifier = Modifier.weight(1f)
            )
            BasicInfoCell(
                label = stringResource(R.string.photolicensing_status_info_modelrelease),
                value = if (licensing.modelReleases.isEmpty()) notSubmittedText else submittedText,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Shows a tertiary-colored label above its value with a 2dp gap. The caller supplies the modifier,
 * which carries the row weight.
 */
@Composable
private fun BasicInfoCell(label: String, value: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = colorResource(R.color.textTertiaryColor),
            style = PxTextStyle.subtitle_regular_l()
        )
        Text(text = value, style = PxTextStyle.heading_medium_xs())
    }
}

/**
 * Shows a title, then two rows that each pair a label on the left with a value on the right.
 */
@Composable
fun TransactionsSection(licensing: LicensingPhoto) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.photolicensing_status_transactions_title),
            style = PxTextStyle.heading_medium_xs()
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.photolicensing_status_transactions_numbersold),
                color = colorResource(R.color.textTertiaryColor),
                style = PxTextStyle.subtitle_regular_l()
            )
            // The weighted Spacer takes all leftover width, which pushes the value text to the
            // right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = licensing.soldTimes.toString(),
                style = PxTextStyle.heading_semibold_xs()
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.photolicensing_status_transactions_totalearnings),
                color = colorResource(R.color.textTertiaryColor),
                style = PxTextStyle.subtitle_regular_l()
            )
            Spacer(modifier = Modifier.weight(1f))
            // Locale.US keeps a period as the decimal separator whatever the device locale is. For
            // example, a total of 12.5 renders as "$12.50" and 3.456 rounds to "$3.46".
            Text(
                text = "$" + String.format(Locale.US, "%.2f", licensing.totalEarnings),
                color = colorResource(R.color.successColor),
                style = PxTextStyle.heading_semibold_xs()
            )
        }
    }
}

/**
 * Shows the approved-state FAQ paragraph with one clickable phrase.
 */
@Composable
fun ApprovedFaqText() {
    val text = stringResource(R.string.photolicensing_status_approved_faq)
    val clickable = stringResource(R.string.photolicensing_status_approved_faq_clickhere)
    val linkColor = colorResource(R.color.blue5Color)
    // The "click here" part of the text opens the FAQ page in the in-app browser.
    val annotated = remember(text, clickable, linkColor) {
        androidx.compose.ui.text.buildAnnotatedString {
            append(text)
            // An empty phrase is turned into -1 because indexOf("") returns 0, which would attach
            // a zero-length link at the start. Only the first occurrence of the phrase is linked.
            // If a translation does not contain the phrase, the paragraph shows with no link.
            val start = if (clickable.isEmpty()) -1 else text.indexOf(clickable)
            if (start >= 0) {
                // The link covers the range from start up to start + clickable.length, end
                // exclusive, so it spans exactly the matched phrase.
                addLink(
                    LinkAnnotation.Clickable(
                        tag = "licensing_faq",
                        styles = TextLinkStyles(style = SpanStyle(color = linkColor))
                    ) {
                        // Opens the "common/web" route and passes the FAQ address under the "url"
                        // key of a Bundle.
                        Router.open(
                            "common/web",
                            Bundle().apply {
                                putString("url", LICENSING_FAQ_URL)
                            }
                        )
                    },
                    start,
                    start + clickable.length
                )
            }
        }
    }
    Text(
        text = annotated,
        color = colorResource(R.color.textSecondaryColor),
        style = PxTextStyle.paragraph_regular_m()
    )
}

/**
 * Shows a card title above its message. The message is parsed as HTML into an AnnotatedString, so
 * tags such as anchors become styled links in blue5Color.
 */
@Composable
fun FeedbackCardText(card: LicensingFeedbackCard) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = card.title, style = PxTextStyle.heading_medium_xs())
        Text(
            text = AnnotatedString.fromHtml(
                htmlString = card.message,
                linkStyles = TextLinkStyles(
                    style = SpanStyle(color = colorResource(R.color.blue5Color))
                )
            ),
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.paragraph_regular_m()
        )
    }
}

// Maps a licensing status to its badge; unknown statuses show no pill.
private fun pillSpec(status: String): PillSpec? = when (status) {
    "ACCEPTED" -> PillSpec(
        labelRes = R.string.photolicensing_badge_approved,
        backgroundRes = R.color.success1Color,
        dotRes = R.color.successColor
    )

    "UNDER_REVIEW", "UNDER_VERIFY", "NEED_FULL_REVIEW" -> PillSpec(
        labelRes = R.string.photolicensing_badge_pending,
        backgroundRes = R.color.blue3Color,
        dotRes = R.color.blue6Color
    )

    "CHANGE_REQUIRED" -> PillSpec(
        labelRes = R.string.photolicensing_badge_changerequired,
        backgroundRes = R.color.warning1Color,
        dotRes = R.color.warningColor
    )

    "DECLINED" -> PillSpec(
        labelRes = R.string.photolicensing_badge_declined,
        backgroundRes = R.color.error1Color,
        dotRes = R.color.errorColor
    )

    "ARCHIVE_PENDING" -> PillSpec(
        labelRes = R.string.photolicensing_badge_archivepending,
        backgroundRes = R.color.fillGrey2Color,
        dotRes = R.color.textTertiaryColor
    )

    "ARCHIVE" -> PillSpec(
        labelRes = R.string.photolicensing_badge_archived,
        backgroundRes = R.color.fillGrey2Color,
        dotRes = R.color.textTertiaryColor
    )

    else -> null
}

/**
 * Private, so it is read only by ApprovedFaqText as the url argument of the web route.
 */
private const val LICENSING_FAQ_URL =
    "https://support.app.example/hc/en-us/articles/231239347-Distribution-FAQ?mobile_site=true"
