/*
 * Draws the quest block of the photo detail sheet: a header row with a heading and a tappable
 * link, and a 3:1 card showing one quest from a QuestCardData. QuestSection passes its arguments
 * unchanged to the private QuestCover. QuestCover stacks the background color, optional cover
 * image, dimming layer, title and a row of pills inside one Box. It builds each pill with
 * OverlayPill. The code keeps no state: data comes in as parameters and taps leave through the
 * callback lambdas.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Width divided by height, shared by the card, the cover image and the dimming layer so all three
 * cover the same area; a 360dp-wide card is 120dp tall.
 */
private const val CARD_ASPECT_RATIO = 3f

@Composable
fun QuestSectionHeader(
    onAllQuestsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the heading take only the width left after the link is measured, so the
        // link keeps its place at the end of the row.
        Text(
            text = stringResource(id = R.string.photodetail_quest_incompetition),
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.textPrimaryColor),
            style = PxTextStyle.heading_medium_s(),
        )
        Text(
            text = stringResource(id = R.string.photodetail_quest_viewmore),
            modifier = Modifier.noRippleClickable { onAllQuestsClick() },
            color = colorResource(id = R.color.textQuaternaryColor),
            style = PxTextStyle.body_medium_s(),
        )
    }
}

@Composable
fun QuestSection(
    data: QuestCardData,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier lands on QuestCover's outer Box, so outer padding or size set here
    // applies to the whole card.
    QuestCover(
        data = data,
        onCardClick = onCardClick,
        modifier = modifier,
    )
}

@OptIn(ExperimentalGlideComposeApi::class, ExperimentalLayoutApi::class)
@Composable
private fun QuestCover(
    data: QuestCardData,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background so both the fill and every child get the 12dp rounded corners.
    // Children draw in order, so the layers below it stack from bottom to top. The whole card, not
    // just the image, takes the tap.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(CARD_ASPECT_RATIO)
            .clip(shape = RoundedCornerShape(size = 12.dp))
            .background(colorResource(id = R.color.card4Color))
            .noRippleClickable { onCardClick() },
    ) {
        // With an empty coverUrl no image is requested, and only the card4Color fill shows under
        // the dimming layer, as in all three previews.
        if (data.coverUrl.isNotEmpty()) {
            // Crop scales the image to fill the 3:1 box and cuts off whatever overflows.
            GlideImage(
                model = PhotoGlideUrl.wrap(data.coverUrl),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(CARD_ASPECT_RATIO),
                contentScale = ContentScale.Crop,
            )
        }

        // Drawn with or without a cover image, so the white title and pills always sit on a
        // darkened surface.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(CARD_ASPECT_RATIO)
                .background(colorResource(id = R.color.blackOpacity20Color)),
        )

        // Limited to one line with an ellipsis; the second preview's long title shows the cut.
        Text(
            text = data.title,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(all = 12.dp),
            color = colorResource(id = R.color.whiteColor),
            style = PxTextStyle.heading_medium_s(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // 底部右对齐的标签浮层
        FlowRow(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(all = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The date pill appears only for non-empty startDateText; the third preview passes ""
            // and gets no date pill.
            if (data.startDateText.isNotEmpty()) {
                OverlayPill(
                    iconRes = R.drawable.icon_clock,
                    colorRes = R.color.blackWhiteColor,
                    text = data.startDateText,
                    style = PxTextStyle.body_medium_s(),
                )
            }
            // At most one medal pill is shown. The dynamic flag wins over any prize text. Prize
            // text shows only when the flag is false and the text is non-empty. An empty prize
            // text with the flag false shows nothing.
            if (data.isDynamicPrize) {
                OverlayPill(
                    iconRes = R.drawable.icon_medal,
                    colorRes = R.color.green6Color,
                    text = stringResource(id = R.string.questcard_prize_dynamic),
                    style = PxTextStyle.body_medium_s(),
                )
            } else if (data.prizeValueText.isNotEmpty()) {
                // The prize string is chosen by App.isCn(). prizeValueText is passed as its format
                // argument as is, so separators such as "12,000" must already be in the data.
                val prizeTextRes = if (App.isCn()) {
                    R.string.photodetail_quest_totalprize_cnvalue
                } else {
                    R.string.photodetail_quest_totalprize_comvalue
                }
                OverlayPill(
                    iconRes = R.drawable.icon_medal,
                    colorRes = R.color.brandCyanHoverColor,
                    text = stringResource(id = prizeTextRes, data.prizeValueText),
                    style = PxTextStyle.body_medium_s(),
                )
            }
        }
    }
}

/**
 * Clip, then background, then padding, so the padding sits inside the colored pill. Icon and text
 * share the whiteBlackColor tint over any pill color.
 */
@Composable
private fun OverlayPill(
    iconRes: Int,
    colorRes: Int,
    text: String,
    style: TextStyle,
) {
    Row(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(size = 8.dp))
            .background(colorResource(id = colorRes))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(color = colorResource(id = R.color.whiteBlackColor)),
        )
        // maxLines is 1 with no overflow set, so long text is clipped rather than ellipsized.
        Text(
            text = text,
            color = colorResource(id = R.color.whiteBlackColor),
            style = style,
            maxLines = 1,
        )
    }
}

/**
 * Previews use an empty coverUrl, so they render without loading any image. They differ only in
 * title length and in whether date and prize text are filled.
 */
@Preview(name = "QuestSection/活跃", showBackground = true)
@Composable
private fun QuestSectionActivePreview() {
    QuestSection(
        data = QuestCardData(
            questId = "1",
            title = "中国摄影艺术展精选",
            coverUrl = "",
            startDateText = "2026/01/19",
            prizeValueText = "1200",
        ),
        onCardClick = {},
        modifier = Modifier.padding(20.dp),
    )
}

@Preview(name = "QuestSection/付费+时钟", showBackground = true)
@Composable
private fun QuestSectionPaidAndClockPreview() {
    QuestSection(
        data = QuestCardData(
            questId = "2",
            title = "灰度涟漪｜虚像的独白灰度涟漪｜虚像的独白灰度涟漪｜虚像的独白",
            coverUrl = "",
            startDateText = "2026/02/03",
            prizeValueText = "12,000",
        ),
        onCardClick = {},
        modifier = Modifier.padding(20.dp),
    )
}

@Preview(name = "QuestSection/已结束", showBackground = true)
@Composable
private fun QuestSectionEndedLightPreview() {
    QuestSection(
        data = QuestCardData(
            questId = "3",
            title = "雾中独白",
            coverUrl = "",
            startDateText = "",
            prizeValueText = "",
        ),
        onCardClick = {},
        modifier = Modifier.padding(20.dp),
    )
}
