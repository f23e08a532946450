package com.app.mobile.pages.user.critique

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/** Pre-critique confirmation sheet body. */
@Composable
fun CritiqueConfirmSheet(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    highlight: String?,
    warning: String?,
    photoUrl: String?,
    photoTitle: String,
    photoStatus: String,
    costValue: String,
    detailLabel: String,
    detailValue: String,
    secondaryText: String?,
    primaryText: String,
    onClose: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    // Modifier order matters here. The background comes before navigationBarsPadding so the
    // rounded sheet colour extends under the navigation bar. Scrolling is applied inside that
    // inset, and the inner padding is applied inside the scroll so it scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.modalBgColor),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            )
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, top = 22.dp, end = 24.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the title take all remaining width, so the close icon stays pinned
            // to the end.
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(end = 12.dp),
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body().copy(fontWeight = FontWeight.Normal),
            )
            // The 8dp padding inside the 40dp size leaves the icon drawn at 24dp.
            Image(
                painter = painterResource(R.drawable.icon_x_1),
                contentDescription = null,
                modifier = Modifier.size(40.dp).padding(8.dp).noRippleClickable(onClose),
                colorFilter = ColorFilter.tint(colorResource(R.color.textSecondaryColor)),
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The warning card and its trailing spacer appear together, so no empty gap is left when
        // there is no warning.
        if (!warning.isNullOrEmpty()) {
            WarningCard(warning)
            Spacer(modifier = Modifier.height(24.dp))
        }
        val annotated = buildAnnotatedString {
            val highlightText = highlight ?: ""
            // Only the first occurrence of highlight is emphasised. An empty highlight would match
            // at index 0, so it is treated as absent. For example, body "Uses 1 credit now" with
            // highlight "1 credit" gives idx 5, rendering "Uses " + bold "1 credit" + " now". If
            // highlight is null, empty or not found, the body is shown unstyled.
            val idx = if (highlightText.isNotEmpty()) body.indexOf(highlightText) else -1
            if (idx < 0) {
                append(body)
            } else {
                append(body.substring(0, idx))
                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.textPrimaryColor),
                        fontWeight = FontWeight.SemiBold,
                    ),
                ) { append(highlightText) }
                append(body.substring(idx + highlightText.length))
            }
        }
        // Secondary is the base colour. The highlight span overrides it with the primary colour.
        Text(
            text = annotated,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.textSecondaryColor),
            style = MobileTextStyle.body(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        CritiquePhotoInfoRow(photoUrl, photoTitle, photoStatus)
        Spacer(modifier = Modifier.height(22.dp))
        // The cost label always comes from resources, while the second row's label is supplied by
        // the caller.
        CritiqueDetailRow(stringResource(R.string.critique_confirm_cost_label), costValue)
        Spacer(modifier = Modifier.height(14.dp))
        CritiqueDetailRow(detailLabel, detailValue)
        Spacer(modifier = Modifier.height(22.dp))
        // The secondary button and its 12dp gap are omitted together when secondaryText is null or
        // empty. In that case only the primary button shows.
        if (!secondaryText.isNullOrEmpty()) {
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = secondaryText,
                style = ButtonStyle.SECONDARY,
                size = ButtonSizeV3.XL,
                onClick = { onSecondaryClick() },
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = primaryText,
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            onClick = { onPrimaryClick() },
        )
    }
}

/**
 * Tinted warning banner: an icon followed by white text that wraps within the remaining width.
 */
@Composable
private fun WarningCard(message: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.warningActiveColor), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(R.drawable.icon_details_fill),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.warningColor)),
        )
        Text(
            text = message,
            modifier = Modifier.padding(start = 8.dp).weight(1f),
            color = colorResource(R.color.whiteColor),
            style = MobileTextStyle.body().copy(fontWeight = FontWeight.Medium),
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CritiquePhotoInfoRow(photoUrl: String?, photoTitle: String, photoStatus: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(88.dp).clip(RoundedCornerShape(2.dp))
                .background(colorResource(R.color.card3Color)),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null or empty URL loads nothing and leaves the card3Color box as a placeholder.
            // The badge is still shown.
            if (!photoUrl.isNullOrEmpty()) {
                GlideImage(
                    model = PhotoGlideUrl.wrap(photoUrl),
                    contentDescription = null,
                    modifier = Modifier.size(88.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            // The badge is declared after the image, so it draws on top of the photo, anchored to
            // the bottom-start corner.
            CritiqueStatusBadge(photoStatus, Modifier.align(Alignment.BottomStart).padding(start = 8.dp, bottom = 8.dp))
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // An empty title falls back to the default photo title. The title is capped at two
            // lines with an ellipsis.
            Text(
                text = photoTitle.ifEmpty { stringResource(R.string.photodetail_title_default) },
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.critique_confirm_exif_note),
                color = colorResource(R.color.textTertiaryColor),
                style = MobileTextStyle.body(),
            )
        }
    }
}

@Composable
private fun CritiqueStatusBadge(status: String, modifier: Modifier = Modifier) {
    // An empty status draws no badge at all.
    if (status.isEmpty()) return
    // Matching ignores case, and uppercase() does not depend on the device locale. Any status
    // other than READY or FAILED shows the critiquing label.
    val label = when (status.uppercase()) {
        "READY" -> stringResource(R.string.critique_badge_ready)
        "FAILED" -> stringResource(R.string.critique_badge_failed)
        else -> stringResource(R.string.critique_badge_critiquing)
    }
    // Keep these branches in step with the label mapping above. Unmatched statuses use brand black
    // at 40% alpha.
    val color = when (status.uppercase()) {
        "READY" -> colorResource(R.color.successColor)
        "FAILED" -> colorResource(R.color.errorColor)
        else -> colorResource(R.color.brandBlackColor).copy(alpha = 0.4f)
    }
    // The fixed 24dp height with wrapContentHeight centres the single text line vertically inside
    // the pill.
    Text(
        text = label,
        modifier = modifier
            .background(color, RoundedCornerShape(8.dp))
            .height(24.dp)
            .wrapContentHeight(Alignment.CenterVertically)
            .padding(horizontal = 8.dp),
        color = colorResource(R.color.whiteColor),
        style = MobileTextStyle.body_sm2().copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
private fun CritiqueDetailRow(label: String, value: String) {
    // SpaceBetween keeps the label at the start and the value at the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, color = colorResource(R.color.textTertiaryColor), style = MobileTextStyle.body())
        Text(
            text = value,
            color = colorResource(R.color.textPrimaryColor),
            style = MobileTextStyle.body().copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
