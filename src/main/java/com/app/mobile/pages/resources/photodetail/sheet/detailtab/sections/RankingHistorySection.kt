/*
 * Renders a read-only ranking-history list for the photo detail sheet in Jetpack Compose, holding
 * no state of its own. The public section lays out a header, a divider, one private RankingRow per
 * entry and an optional footer, passing each row into its own click callback. Each RankingRow gets
 * its left-hand text from rankingLabel, which swaps two honor codes for localized strings and
 * shows every other rank name unchanged. The two previews feed sample rows through the same path.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

// Rank names that are shown through a string resource instead of as-is
private const val HONOR_EXCELLENT_PHOTOGRAPHER = "EXCELLENT_PHOTOGRAPHER"
private const val HONOR_EXCELLENT_WORK = "EXCELLENT_WORK"

/**
 * Ranking-history block: a header row, a divider and one row per [QuestRankingRow].
 * Each row shows its rank label, end date and quest title; tapping a row calls [onRowClick]
 * only when the row has a quest id. An optional "view more" footer calls [onViewMoreClick].
 */
@Composable
fun RankingHistorySection(
    rows: List<QuestRankingRow>,
    onRowClick: (QuestRankingRow) -> Unit,
    modifier: Modifier = Modifier,
    showViewMore: Boolean = false,
    onViewMoreClick: () -> Unit = {},
) {
    // spacedBy adds 8dp between the header, divider, every row and the footer, on top of the 8dp
    // vertical padding each row and the footer carry themselves.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // ----- Header row #排名/结束时间 + 主题标题 ----- //
        Row(modifier = Modifier.fillMaxWidth()) {
            // The label is built at runtime as rank string plus "/" plus end-time string;
            // weight(1f) lets it fill the leftover width, which pushes the quest-title label to
            // the right edge.
            Text(
                text = stringResource(R.string.photodetail_quest_rank) +
                    "/" +
                    stringResource(R.string.photodetail_quest_questendtime),
                style = PxTextStyle.body_regular_s(),
                color = colorResource(R.color.textTertiaryColor),
                modifier = Modifier.weight(1f),
            )
            Text(
                text = stringResource(R.string.photodetail_quest_questtitle),
                style = PxTextStyle.body_regular_s(),
                color = colorResource(R.color.textTertiaryColor),
            )
        }
        HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.border2Color))

        // ----- Rows ----- //
        rows.forEach { row ->
            RankingRow(row, onClick = { onRowClick(row) })
        }

        // ----- 查看更多 ----- //
        if (showViewMore) {
            // The click modifier comes before padding, so the 8dp padded band above and below the
            // text is also tappable.
            Text(
                text = stringResource(R.string.photodetail_quest_rankinghistory_viewmore),
                style = PxTextStyle.body_medium_s(),
                color = colorResource(R.color.textQuaternaryColor),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onViewMoreClick() }
                    .padding(vertical = 8.dp),
            )
        }
    }
}

@Composable
private fun RankingRow(
    row: QuestRankingRow,
    onClick: () -> Unit,
) {
    // The click handler is attached only when questId is non-empty, so a row with an empty id
    // never reaches onRowClick. Placing the handler before padding makes the padded area part of
    // the touch target.
    val rowModifier = Modifier
        .fillMaxWidth()
        .then(if (row.questId.isNotEmpty()) Modifier.noRippleClickable { onClick() } else Modifier)
        .padding(vertical = 8.dp)
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This column and the title text both use weight(1f), so they split the row width evenly
        // and a long title is cut at half the row.
        Column(modifier = Modifier.weight(1f)) {
            val rankLabel = rankingLabel(row)
            // Each line is emitted only when its text is non-empty; if rank and end date are both
            // empty, the column stays blank but still takes its half of the width.
            if (rankLabel.isNotEmpty()) {
                Text(
                    text = rankLabel,
                    style = PxTextStyle.body_regular_s(),
                    color = colorResource(R.color.textSecondaryColor),
                    maxLines = 1,
                )
            }
            if (row.endDateText.isNotEmpty()) {
                Text(
                    text = row.endDateText,
                    style = PxTextStyle.subtitle_regular_l(),
                    color = colorResource(R.color.textQuaternaryColor),
                    maxLines = 1,
                )
            }
        }
        // The title is limited to one line and ends in an ellipsis; the third preview row's long
        // title exercises this.
        Text(
            text = row.questTitle,
            style = PxTextStyle.body_medium_s(),
            color = colorResource(R.color.textSecondaryColor),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun rankingLabel(row: QuestRankingRow): String = when (row.rankName) {
    HONOR_EXCELLENT_WORK -> stringResource(R.string.photodetail_quest_rankinghistory_excellentwork)
    HONOR_EXCELLENT_PHOTOGRAPHER -> stringResource(R.string.questdetail_excellentphotographers_title)
    else -> row.rankName
}

@Preview
@Composable
private fun RankingHistorySectionThreeRowsPreview() {
    // Three rows with the footer on cover a plain rank, a mapped honor code and an overlong title.
    RankingHistorySection(
        rows = listOf(
            QuestRankingRow("1", "雾中独白", "一等奖", "2026/01/19"),
            QuestRankingRow("2", "流动的灰度情绪", HONOR_EXCELLENT_WORK, "2026/01/19"),
            QuestRankingRow("3", "灰度涟漪｜虚像的独白灰度涟漪｜虚像的独白灰度涟漪", "NO.48", "2026/01/19"),
        ),
        onRowClick = {},
        showViewMore = true,
        onViewMoreClick = {},
        modifier = Modifier.padding(20.dp),
    )
}

@Preview
@Composable
private fun RankingHistorySectionSingleRowLightPreview() {
    // The end date is empty here, so only the rank line renders, and the footer stays hidden by
    // its default.
    RankingHistorySection(
        rows = listOf(
            QuestRankingRow("1", "雾中独白", "NO.1", ""),
        ),
        onRowClick = {},
        modifier = Modifier.padding(20.dp),
    )
}
