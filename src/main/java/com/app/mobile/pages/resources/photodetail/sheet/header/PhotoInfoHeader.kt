/*
 * Renders the header of a photo detail sheet from a ResourceBasic: a title with an optional
 * licensing badge, a description that can be expanded, and a footer with upload time, location and
 * an AI tag. PhotoInfoHeader owns the expanded flag and passes it to ExpandableDescription.
 * ExpandableDescription only reports taps through onExpand and onCollapse, and PhotoInfoHeader
 * then updates the flag and forwards the change to onExpandChanged. The flag is keyed by the photo
 * id, and the overflow check by both the id and the text, so switching photos starts collapsed and
 * measures again.
 */
package com.app.mobile.pages.resources.photodetail.sheet.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.services.utils.DateUtils

/**
 * 照片信息头部。
 *
 * 视觉结构（自上而下）：
 * - 标题（可选换行）+ 右侧授权状态徽章（可点击）
 * - 描述：收起时限定行数，溢出时显示 "展开描述" / "收起描述"
 * - 底部行：上传时间 + 拍摄地点 + AI 分析 tag（当没有独立描述，且存在 AI 艺术分析正文时显示），
 *   超出时自动换行（FlowRow）
 *
 * @param[wrapTitle] 标题是否允许换行
 * @param[badge]     授权状态徽章快照；null 表示当前没有授权状态需要展示
 * @param[onBadgeClick] 授权状态徽章点击回调
 * @param[onExpandChanged] 描述展开 / 折叠回调；不需要时传 null 即可。
 */
@Composable
fun PhotoInfoHeader(
    basic: ResourceBasic,
    wrapTitle: Boolean = false,
    badge: LicensingStatusBadge? = null,
    onBadgeClick: (() -> Unit)? = null,
    onExpandChanged: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // An empty title falls back to the default string resource. A blank but non-empty title is
    // kept as is, because ifEmpty only checks the length.
    val titleText = basic.title.ifEmpty { stringResource(R.string.photodetail_title_default) }
    // Int.MAX_VALUE removes the line limit when wrapping is allowed. Otherwise the title is held
    // to one line and ends with an ellipsis.
    val maxTitleLines = if (wrapTitle) Int.MAX_VALUE else 1
    // 描述展开状态：以 ResourceBasic.id 作 key，切换照片时自动重置为收起
    val descriptionExpanded = rememberSaveable(basic.id) { mutableStateOf(false) }

    // 上传时间：`${时间} ${地点}` 拼接（空格分隔，地点缺失时尾随空格可接受）
    val uploadedAt = DateUtils.formatRelativeTime(basic.uploadedAt)
    // This string uses uploadedLocation, while the footer location row reads locationText. Both
    // can appear when both are set. If uploadedLocation is null, the argument becomes "<time> "
    // with a trailing space.
    val uploadTimeText = stringResource(
        R.string.photodetail_photodescription_uploadtime,
        "$uploadedAt ${basic.uploadedLocation ?: ""}"
    )

    // 描述：有独立描述就展示描述，描述为空但 aiArtAnalysis 存在时用 aiArtAnalysis 作为兜底。
    val descriptionText = basic.description.takeIf { it.isNotBlank() }
    // Blank strings count as absent for both fields. A description of "  " with an analysis of
    // "text" therefore takes the fallback path.
    val aiArtAnalysisText = basic.aiArtAnalysis?.takeIf { it.isNotBlank() }

    // 描述收起时的最大行数
    val collapsedMaxLines = 5

    // The outer Column stacks three parts with 4dp spacing: the title row, the optional
    // description and the footer.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(colorResource(R.color.whiteBlackColor))
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // 标题 + 可选徽章
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // weight(1f) gives the title the width left after the badge. A long title is cut with
            // an ellipsis rather than pushing the badge out of the row.
            Text(
                text = titleText,
                style = PxTextStyle.heading_medium_l(),
                maxLines = maxTitleLines,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            // When the badge is null, the title row holds only the title.
            if (badge != null) {
                // 有点击回调时徽章裁成 8dp 圆角并响应点击
                val badgeModifier =
                    if (onBadgeClick != null) {
                        // The clip comes before clickable, so the press ripple is bounded by the
                        // 8dp rounded shape. Without a callback the badge is shown but does not
                        // respond to taps.
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { onBadgeClick() }
                    } else {
                        Modifier
                    }
                LicensingStatusBadgeView(
                    badge = badge,
                    modifier = badgeModifier
                )
            }
        }

        // 描述（无独立描述时以 aiArtAnalysis 兜底，兜底时在底部行显示 AI 分析 tag）
        val displayDescription = descriptionText ?: aiArtAnalysisText
        // The tag appears only when the fallback is in use. For example, description "" with
        // analysis "abc" shows "abc" and the tag. Description "x" with analysis "abc" shows "x"
        // and no tag.
        val shouldShowAiBadge = descriptionText == null && aiArtAnalysisText != null
        if (displayDescription != null) {
            // The state change runs before the external callback, so the parent is notified after
            // the local flag already holds the new value.
            ExpandableDescription(
                text = displayDescription,
                expanded = descriptionExpanded.value,
                onExpand = {
                    descriptionExpanded.value = true
                    // 同步通知外部展开状态
                    onExpandChanged?.invoke(true)
                },
                onCollapse = {
                    descriptionExpanded.value = false
                    onExpandChanged?.invoke(false)
                },
                collapsedMaxLines = collapsedMaxLines,
                // 以照片 id 作为 key，切换照片时重置溢出检测状态
                resetKey = basic.id
            )
        }

        // 底部行（上传时间 + 拍摄地点 + AI 分析 tag），超出时自动换行
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            // The upload time may take two lines. The 8dp end padding keeps it apart from the
            // location or tag when they share a row.
            Text(
                text = uploadTimeText,
                style = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textQuaternaryColor)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier.padding(end = 8.dp)
            )
            // Blank location text is treated as missing, so the whole icon and label row is
            // skipped.
            val location = basic.locationText?.takeIf { it.isNotBlank() }
            if (location != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The icon is decorative, so its contentDescription is null. The nearby text
                    // carries the meaning.
                    Image(
                        painterResource(R.drawable.icon_location),
                        null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor))
                    )
                    // The label and location are joined with a single space and held to one line.
                    Text(
                        text = stringResource(R.string.photodetail_shootinglocation) + " " + location,
                        style =
                            PxTextStyle
                                .body_regular_s()
                                .copy(color = colorResource(R.color.textQuaternaryColor)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // 描述兜底 aiArtAnalysis 时补一个 "AI 分析" tag
            if (shouldShowAiBadge) {
                // Under SpaceBetween the tag is pushed to the far end of its row. It moves to a
                // new row when space runs out.
                AiArtAnalysisBadge()
            }
        }
    }
}

/**
 * 可展开描述。
 *
 * 收起时 [collapsedMaxLines] 行 + Ellipsis；溢出时下方追加 "展开描述" 下划线，点击展开。
 * 展开后：全文 + "收起描述" 下划线，点击收起。
 * 行数未溢出时（[TextLayoutResult.hasVisualOverflow] 为 false）不显示展开按钮。
 */
@Composable
private fun ExpandableDescription(
    text: String,
    expanded: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    collapsedMaxLines: Int,
    resetKey: String,
    modifier: Modifier = Modifier
) {
    // overflow 检测：每次 (text, resetKey) 变化时重置为 false
    // 用于判定是否真的有内容被截断；只在 overflow 时显示"展开"按钮
    val overflowed = remember(resetKey, text) { mutableStateOf(false) }
    // 描述正文与展开 / 收起提示均用 textSecondaryColor
    val descColor = colorResource(R.color.textSecondaryColor)
    // Both hints are resolved before branching, so each branch only picks which one to show.
    val expandHint = stringResource(R.string.photodetail_photodescription_unfold)
    val collapseHint = stringResource(R.string.photodetail_photodescription_fold)

    // There are three states: expanded shows full text, collapsed with overflow shows truncated
    // text plus the expand hint, and otherwise the text is measured. Once overflowed is true it
    // stays true for the same text and id. Collapsing again therefore returns to the second branch
    // without measuring again.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // With no maxLines here, the full text is shown. The overflowed flag is left untouched.
        if (expanded) {
            // 展开态：全文 + "收起描述"
            Text(
                text = text,
                style = PxTextStyle.body_regular_s().copy(color = descColor)
            )
            // Tapping this hint only calls onCollapse. The actual switch depends on the caller
            // changing expanded.
            Text(
                text = collapseHint,
                style =
                PxTextStyle.body_regular_s().copy(
                        color = descColor,
                        textDecoration = TextDecoration.Underline
                    ),
                modifier =
                Modifier
                        .padding(top = 4.dp)
                        .clickable { onCollapse() }
            )
        } else if (overflowed.value) {
            // 收起态且已 overflow：截断的正文 + 单独的 "展开描述" Text
            Text(
                text = text,
                style = PxTextStyle.body_regular_s().copy(color = descColor),
                maxLines = collapsedMaxLines,
                overflow = TextOverflow.Ellipsis
            )
            // This expand hint is only offered after measurement has proved that the text was cut.
            Text(
                text = expandHint,
                style =
                PxTextStyle.body_regular_s().copy(
                        color = descColor,
                        textDecoration = TextDecoration.Underline
                    ),
                modifier =
                Modifier
                        .padding(top = 4.dp)
                        .clickable { onExpand() }
            )
        } else {
            // 未 overflow：纯 Text，onTextLayout 检测 overflow
            Text(
                text = text,
                style = PxTextStyle.body_regular_s().copy(color = descColor),
                maxLines = collapsedMaxLines,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result ->
                    if (!overflowed.value && result.hasVisualOverflow && result.lineCount >= collapsedMaxLines) {
                        // The flag is set once, when the laid-out text is truncated at the line
                        // limit. For example, 7 lines of text with collapsedMaxLines 5 give
                        // lineCount 5 and hasVisualOverflow true, so the flag flips. That
                        // recomposes into the branch with the hint. Text of 3 lines never sets it.
                        overflowed.value = true
                    }
                }
            )
        }
    }
}

/**
 * AI 艺术分析 tag — 仅在描述缺失但 aiArtAnalysis 存在时显示。
 *
 * 样式：灰底 8dp 圆角胶囊，图标 [R.drawable.icon_ai] (12dp) + 文字 [R.string.photodetail_description_aimark]。
 */
@Composable
private fun AiArtAnalysisBadge(modifier: Modifier = Modifier) {
    // The tag uses a grey fill with tertiary text color for both its icon and its label.
    val backgroundColor = colorResource(R.color.fillGrey2Color)
    val contentColor = colorResource(R.color.textTertiaryColor)
    // Clipping before the background makes the grey fill follow the 8dp rounded corners. The
    // padding then sits inside the fill.
    Row(
        modifier =
            modifier
                .clip(RoundedCornerShape(8.dp))
                .background(color = backgroundColor)
                .padding(vertical = 2.dp, horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 12dp icon is tinted with the same color as the label and is decorative.
        Image(
            painter = painterResource(R.drawable.icon_ai),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(contentColor)
        )
        // The label uses the smaller subtitle style so the tag fits beside the body-sized footer
        // text.
        Text(
            text = stringResource(R.string.photodetail_description_aimark),
            style =
                PxTextStyle
                    .subtitle_regular_s()
                    .copy(color = contentColor)
        )
    }
}
