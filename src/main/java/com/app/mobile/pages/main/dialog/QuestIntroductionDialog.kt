/*
 * Shows a quest introduction as a modal dialog: a horizontally scrolling row of fixed-size cards
 * over a dimmed full-screen backdrop, with a round close button underneath. The App.isCom() flag
 * picks which item list is shown and the card and image heights. QuestIntroductionDialog works out
 * the sizes and passes them into each QuestIntroductionCard. The dialog only closes through the
 * close button, which calls onDismiss.
 */
package com.app.mobile.pages.main.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import kotlin.collections.listOf

/**
 * Builds the dialog from App.isCom() and the screen width. The platform default width is turned
 * off and the decor does not fit system windows, so the translucent mask can fill the whole
 * screen. Back presses and taps outside do nothing because onDismissRequest is empty, so the
 * caller must hide the dialog from onDismiss.
 */
@Composable
fun QuestIntroductionDialog(
    onDismiss: () -> Unit,
) {
    // Read once per composition and used for three choices below, so the item list and the two
    // heights always come from the same flag value.
    val com = App.isCom()

    // The com list has three cards and the other list has two; both are fixed top-level lists.
    val items = if (com) comIntroductionItems else cnIntroductionItems

    val cardWidth = 280.dp
    // The taller com card gives the description area more room, worked out under the weight step
    // in QuestIntroductionCard.
    val cardHeight = if (com) 373.dp else 280.dp
    val imageHeight = if (com) 175.dp else 131.dp

    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Side padding centres the first and last 280dp card. For example, a 360dp screen gives (360 −
    // 280) / 2 = 40dp on each side. A 260dp screen would give −10dp, which is clamped to 0 so the
    // padding is never negative.
    val sidePadding = ((screenWidth - cardWidth) / 2).coerceAtLeast(0.dp)

    // 阻止点击外部关闭对话框
    Dialog(
        onDismissRequest = { /* 禁用外部点击关闭 */ },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // 全屏半透明遮罩
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center
        ) {
            // 内容容器
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The row's height is fixed to cardHeight, so the cards, which set the same
                // height, fill it exactly and the close button sits a set distance below.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(cardHeight),
                    contentPadding = PaddingValues(
                        horizontal = sidePadding,
                        vertical = 0.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Items are keyed by position, since no key is given; that is enough for a
                    // list that never changes while shown.
                    items(items) { item ->
                        QuestIntroductionCard(item, cardHeight, imageHeight)
                    }
                }

                // A fixed 16dp gap, matching the spacing between cards.
                Spacer(modifier = Modifier.height(16.dp))

                // 关闭按钮（依旧响应点击）
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(colorResource(R.color.modalBgColor))
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_x_1),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(R.color.textDisabledColor)
                    )
                }
            }
        }
    }
}

/**
 * Draws one card: an image area with the title and subtitle over it, and the description centred
 * in the space left below.
 */
@Composable
private fun QuestIntroductionCard(
    item: QuestIntroductionItem,
    cardHeight: Dp,
    imageHeight: Dp
) {
    // This 280dp must stay equal to cardWidth in QuestIntroductionDialog, because the side padding
    // there is computed from that value.
    Card(
        modifier = Modifier
            .width(280.dp)
            .height(cardHeight),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.modalBgColor)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        border = BorderStroke(1.dp, colorResource(R.color.border2Color))
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Clipping this Box rounds the corners of the image and the mask together, since both
            // are children drawn inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight)
                    .clip(RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center
            ) {
                // Crop fills the whole fixed-height area, trimming the image instead of leaving
                // empty bands.
                Image(
                    painter = painterResource(item.image),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // 黑色半透明蒙版
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.6f))
                )

                // Declared after the image and the mask, so in the Box it is drawn on top of both.
                // White text stays readable against the 0.6 black overlay.
                Column(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(item.title),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = PxTextStyle.heading_semibold_xl()
                    )
                    Text(
                        text = stringResource(item.subtitle),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = PxTextStyle.body_regular_l()
                    )
                }
            }

            // Weight gives the description the height the image does not use. For com that is 373
            // − 16 (8dp padding top and bottom) − 175 = 182dp. For the other case it is 280 − 16 −
            // 131 = 133dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(item.description),
                    color = colorResource(R.color.textTertiaryColor),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.body_regular_s()
                )
            }
        }
    }
}

/**
 * Three entries; each one holds an image, a title, a subtitle and a description resource, in that
 * order.
 */
private val comIntroductionItems: List<QuestIntroductionItem> = listOf(
    QuestIntroductionItem(
        R.drawable.quest_intro_photo_battles,
        R.string.questintroduction_photobattles_title,
        R.string.questintroduction_photobattles_subtitle,
        R.string.questintroduction_photobattles_description
    ),
    QuestIntroductionItem(
        R.drawable.quest_intro_juried_contests,
        R.string.questintroduction_juriedcontests_title,
        R.string.questintroduction_juriedcontests_subtitle,
        R.string.questintroduction_juriedcontests_description
    ),
    QuestIntroductionItem(
        R.drawable.quest_intro_licensing_quests,
        R.string.questintroduction_licensingquests_title,
        R.string.questintroduction_licensingquests_subtitle,
        R.string.questintroduction_licensingquests_description
    ),
)

/**
 * The first two com entries, with the same resources.
 */
private val cnIntroductionItems: List<QuestIntroductionItem> = listOf(
    QuestIntroductionItem(
        R.drawable.quest_intro_photo_battles,
        R.string.questintroduction_photobattles_title,
        R.string.questintroduction_photobattles_subtitle,
        R.string.questintroduction_photobattles_description
    ),
    QuestIntroductionItem(
        R.drawable.quest_intro_juried_contests,
        R.string.questintroduction_juriedcontests_title,
        R.string.questintroduction_juriedcontests_subtitle,
        R.string.questintroduction_juriedcontests_description
    ),
)
