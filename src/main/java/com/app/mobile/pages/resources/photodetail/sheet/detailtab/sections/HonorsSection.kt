/*
 * Builds the honors block of a photo detail sheet from one HonorData. It shows a title, then a
 * subtitle and a wrapping row of chips when the honor list is non-empty, then a tappable score row
 * when pulseScore is above zero. Tapping the score sets a remembered flag that shows an
 * explanation dialog. The dialog's secondary action goes through a membership gate and opens a web
 * page only for members. HonorChip turns each HonorType into an icon and label, and a preview
 * renders the section with sample data.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.user.membership.MembershipCheckpointDialog
import com.app.mobile.services.config.ConfigManager

/**
 * Honors Section
 * Displays honor badges and Pulse Score.
 *
 * - Honor chips: FlowLayout (wrap)
 * - Pulse Score: tappable, opens Pulse Score tooltip dialog
 * - Pulse Score only shown when > 0
 */
@Composable
fun HonorsSection(
    honorData: HonorData,
    modifier: Modifier = Modifier
) {
    // The flag is held with remember, so it survives recomposition but starts false again if the
    // section leaves composition; both dismiss and onConfirm set it back to false.
    val showPulseScoreDialog = remember { mutableStateOf(false) }

    if (showPulseScoreDialog.value) {
        // Pulse Score explanation dialog
        ComposeBaseDialog {
            // Title and confirm text come from App.instance.getLanguageString, while body and
            // secondary text come from stringResource; the unnamed third argument is passed as
            // false.
            AlertView(
                title = App.instance.getLanguageString(R.string.photodetail_stats_tooltip_poptitle),
                body = stringResource(R.string.photodetail_pulsescore_tooltip),
                false,
                confirmText = App.instance.getLanguageString(R.string.photodetail_stats_tooltip_popbutton),
                dismiss = { showPulseScoreDialog.value = false },
                secondaryText = stringResource(R.string.photodetail_pulsescore_tooltip_learnmore),
                onSecondary = {
                    // 进入 USER_DATA_STATISTICS_VIEW checkpoint 后再跳转
                    MembershipCheckpointDialog.gate(
                        scene = "USER_DATA_STATISTICS_VIEW"
                    ) { result ->
                        if (result == MembershipCheckpointDialog.GateResult.MEMBER) {
                            // Only GateResult.MEMBER opens the page; any other result does
                            // nothing, and this callback never resets showPulseScoreDialog.
                            Router.open(
                                "common/web",
                                Bundle().apply {
                                    // The "common/web" route reads these two Bundle keys, "url"
                                    // and "isInApp", so renaming them here breaks the link between
                                    // the two.
                                    putString("url", ConfigManager.dataStatisticsURL)
                                    putBoolean("isInApp", true)
                                }
                            )
                        }
                    }
                },
                onConfirm = { showPulseScoreDialog.value = false },
            )
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // "Honors" title
        Text(
            text = stringResource(R.string.photodetail_honor),
            style = PxTextStyle.heading_medium_s()
        )
        // Subtitle and honor chips
        if (honorData.types.isNotEmpty()) {
            Text(
                text = stringResource(R.string.photodetail_honor_subtitle),
                color = colorResource(R.color.textTertiaryColor),
                style = PxTextStyle.body_regular_s()
            )
            // FlowRow wraps chips onto further lines when the width runs out, with 12dp gaps
            // between chips and between lines.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Chips follow list order, and a type listed twice is drawn twice.
                honorData.types.forEach { type ->
                    HonorChip(type)
                }
            }
        }

        // "Pulse Score" label + value - tappable
        if (honorData.pulseScore > 0) {
            // The click modifier is on the whole column, so tapping either the label or the value
            // opens the dialog, and no ripple is shown.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .noRippleClickable { showPulseScoreDialog.value = true },
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.photodetail_pulsescore),
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.body_regular_s()
                )
                // The value is rounded to one decimal using the default locale, so 5.0 shows as
                // "5.0" and 0.04 shows as "0.0" even though it passed the check above zero.
                Text(
                    text = String.format("%.1f", honorData.pulseScore),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_regular_l()
                )
            }
        }
    }
}

/**
 * Draws one honor as a pill with a 12dp rounded fill and border, padded 12dp by 6dp, holding a
 * 16dp icon next to its label.
 */
@Composable
private fun HonorChip(type: HonorType) {
    // Icon and label per honor type
    val icon: Int
    val label: Int
    // Both vals are assigned exactly once in each branch, so a HonorType with no branch here
    // leaves them unassigned and the file stops compiling.
    when (type) {
        HonorType.AMBASSADORS_PICK -> {
            icon = R.drawable.icon_ambassador_pick
            label = R.string.photodetail_honor_ambassadorspick
        }
        HonorType.FEATURED_GALLERY -> {
            icon = R.drawable.icon_mark
            label = R.string.photodetail_honor_featured
        }
        HonorType.EDITORS_CHOICE -> {
            icon = R.drawable.badge
            label = R.string.photodetail_honor_editorschoice
        }
        // OFFICIAL_SELECTION reuses the icon_mark drawable of FEATURED_GALLERY, so the two chips
        // differ only in their label text.
        HonorType.OFFICIAL_SELECTION -> {
            icon = R.drawable.icon_mark
            label = R.string.photodetail_honor_featuredtitle
        }
    }

    Row(
        modifier = Modifier
            .background(colorResource(R.color.fillGrey2Color), RoundedCornerShape(12.dp))
            .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so the label carries the meaning. Its tint recolors
        // the drawable to the primary text color whatever colors the drawable itself has.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor))
        )
        Text(
            text = stringResource(label),
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.subtitle_regular_s()
        )
    }
}

/**
 * The sample has three types and a positive score, so the subtitle, the chip row and the score row
 * all appear; 97.6 is shown as "97.6".
 */
@Preview(showBackground = true, widthDp = 428)
@Composable
private fun HonorsSectionPreview() {
    HonorsSection(
        honorData = HonorData(
            types = listOf(HonorType.AMBASSADORS_PICK, HonorType.EDITORS_CHOICE, HonorType.OFFICIAL_SELECTION),
            pulseScore = 97.6
        ),
        modifier = Modifier
            .background(colorResource(R.color.whiteBlackColor))
            .padding(16.dp)
    )
}
