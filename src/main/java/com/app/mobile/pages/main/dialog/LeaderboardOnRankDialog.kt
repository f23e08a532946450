/*
 * Shows a modal dialog telling the user that a photo has reached a leaderboard rank. The dialog
 * holds a title row, a description naming the photo, its rank and the leaderboard period, a 16:9
 * preview of the photo, and two full-width buttons. The public composable sizes a bordered card
 * and hosts the private content composable. The content reads the notify fields, falls back when
 * the rank or title is missing, and gets the period name from leaderboardTypeName. It adds
 * TopRankPill only for ranks 1 to 3. A back press, an outside tap and the cancel button all call
 * onDismiss.
 */
package com.app.mobile.pages.main.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.LeaderboardNotify
import com.app.mobile.services.models.getMedium
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun LeaderboardOnRankDialog(
    notify: LeaderboardNotify,
    onViewWork: () -> Unit,
    onDismiss: () -> Unit
) {
    // The card width follows the screen: on screens narrower than 320dp it is the screen width
    // minus 48dp, clamped at zero, so 300 gives 252dp. From 320dp upward it is fixed at 320dp, so
    // 360 gives 320dp.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val contentWidth = if (screenWidthDp < 320) {
        (screenWidthDp - 48).coerceAtLeast(0).dp
    } else {
        320.dp
    }

    // With usePlatformDefaultWidth set to false, the platform's default dialog width no longer
    // overrides the Card's computed width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier.width(contentWidth),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.modalBgColor)),
            border = BorderStroke(1.dp, colorResource(R.color.border2Color))
        ) {
            LeaderboardOnRankDialogContent(
                notify = notify,
                onViewWork = onViewWork,
                onDismiss = onDismiss
            )
        }
    }
}

@Composable
private fun LeaderboardOnRankDialogContent(
    notify: LeaderboardNotify,
    onViewWork: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null rank becomes 0. Since 0 is outside 1..3, no pill is shown and "0" is what gets
        // substituted into the description.
        val rank = notify.rank ?: 0
        val isTopRank = rank in 1..3
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a pill, the title takes the width left over through weight, so the pill keeps
            // its natural size and a long title ellipsizes. Without a pill, the title spans the
            // row and is centred.
            Text(
                text = stringResource(R.string.explore_subpage_ranking_onleaderborderalert_title),
                modifier = if (isTopRank) Modifier.weight(1f) else Modifier.fillMaxWidth(),
                color = colorResource(R.color.textPrimaryColor),
                textAlign = if (isTopRank) TextAlign.Start else TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MobileTextStyle.heading_sm_semi(),
            )
            if (isTopRank) {
                Spacer(modifier = Modifier.width(8.dp))
                TopRankPill(rank = rank)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // The title is trimmed before the emptiness check, so a null photo, a null title or a
        // title of only spaces all fall back to the default photo title.
        val photoTitle = notify.photo?.title.orEmpty().trim()
        val displayTitle = photoTitle.ifEmpty {
            stringResource(R.string.photodetail_title_default)
        }
        val descriptionPrefix = stringResource(
            R.string.explore_subpage_ranking_onleaderborderalert_description_prefix,
            displayTitle
        )
        val descriptionSuffix = stringResource(
            R.string.explore_subpage_ranking_onleaderborderalert_description_suffix
        )
        val leaderboardTypeName = leaderboardTypeName(notify.leaderboardType)
        // The suffix placeholders are filled by plain text replacement, not by format arguments.
        // Only the exact tokens "%d" and "%s" are substituted. For example, rank 5 on a WEEKLY
        // board puts "5" and the weekly title into the suffix. An unrecognised type puts an empty
        // string in place of "%s".
        val description = joinLeaderboardOnRankDescription(
            prefix = descriptionPrefix,
            suffix = descriptionSuffix
                .replace("%d", rank.toString())
                .replace("%s", leaderboardTypeName)
        )
        Text(
            text = description,
            color = colorResource(R.color.textPrimaryColor),
            textAlign = TextAlign.Start,
            style = MobileTextStyle.body_lg(),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // When there is no medium URL the box still keeps its size and shows only the grey fill.
        // At the full 320dp card width, the content is 288dp wide after padding, so the box is
        // 162dp tall.
        val mediumUrl = notify.photo?.getMedium().orEmpty()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.fillGrey4Color)),
            contentAlignment = Alignment.TopStart
        ) {
            if (mediumUrl.isNotEmpty()) {
                GlideImage(
                    model = PhotoGlideUrl.wrap(mediumUrl),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This button only invokes onViewWork and does not call onDismiss itself.
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.explore_subpage_ranking_onleaderborderalert_viewwork),
                size = ButtonSizeV3.XL,
                onClick = onViewWork
            )
            // The cancel button shares onDismiss with the dialog's own dismiss request, so both
            // ways of closing behave the same.
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.app_cancel),
                style = ButtonStyle.SECONDARY,
                size = ButtonSizeV3.XL,
                onClick = onDismiss
            )
        }
    }
}

@Composable
private fun TopRankPill(rank: Int) {
    // Rank 2 uses the whiteBlack colour for the icon and label. Every other rank, meaning 1 or 3
    // from the caller, uses warning1.
    val textColor = when (rank) {
        2 -> colorResource(R.color.whiteBlackColor)
        else -> colorResource(R.color.warning1Color)
    }
    // The gradient runs left to right. Rank 2 goes between two brand black shades, rank 3 uses two
    // fixed colour literals, and any other rank, in practice rank 1, uses the warning active and
    // hover colours.
    val background = Brush.horizontalGradient(
        when (rank) {
            2 -> listOf(
                colorResource(R.color.brandBlackDisabledColor),
                colorResource(R.color.brandBlackColor)
            )
            3 -> listOf(
                Color(0xFFFF9A6B),
                Color(0xFFFFCE9E)
            )
            else -> listOf(
                colorResource(R.color.warningActiveColor),
                colorResource(R.color.warningHoverColor)
            )
        }
    )
    Row(
        modifier = Modifier
            .height(24.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_medal),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = textColor
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The label is built in code from the rank, so rank 2 shows "Top #2".
        Text(
            text = "Top #$rank",
            color = textColor,
            style = MobileTextStyle.body_sm_semi()
        )
    }
}

/**
 * Only the exact strings WEEKLY, MONTHLY and YEARLY map to localized period titles. Null, other
 * casing or any other value returns an empty string, which then leaves a gap in the description.
 */
@Composable
private fun leaderboardTypeName(type: String?): String {
    return when (type) {
        "WEEKLY" ->
            stringResource(R.string.explore_subpage_ranking_weekly_title)
        "MONTHLY" ->
            stringResource(R.string.explore_subpage_ranking_monthly_title)
        "YEARLY" ->
            stringResource(R.string.explore_subpage_ranking_yearly_title)
        else -> ""
    }
}
