/*
 * Builds two photo-detail Compose sections from one TechnicalInfo: a detail card (category,
 * techniques, location, taken time) and an EXIF card (camera, lens and one combined row of focal
 * length, aperture, shutter speed and ISO). Each section gathers its non-blank values into
 * InfoRowData entries through addInfoRow, reports through onEmptyChange whether it has anything to
 * show, and returns without drawing when it is empty. Underlined rows carry a handler that logs
 * the tap with the photo id and then opens search filtered by that value and its EXIF field. Both
 * sections draw through InfoSectionCard, which places a title above a rounded grey card.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DateUtils

/**
 * Sent as the "exif.field" search argument to name which attribute the keyword belongs to.
 */
private const val EXIF_FIELD_CATEGORY = "category"
private const val EXIF_FIELD_TECHNIQUE = "technique"
private const val EXIF_FIELD_LOCATION = "location"
private const val EXIF_FIELD_CAMERA = "camera"

private fun openExifSearch(keyword: String?, exifField: String) {
    // The handler reads the info field when tapped, so a null or blank value returns without
    // navigating.
    if (keyword.isNullOrBlank()) return

    // For example, tapping a category of "风光" opens "search/main" with keyword "风光" and exif.field
    // "category".
    Router.open("search/main", Bundle().apply {
        putString("keyword", keyword)
        putString("exif.field", exifField)
    })
}

/**
 * 仅在文本非空白时添加信息行
 */
private fun MutableList<InfoRowData>.addInfoRow(
    iconRes: Int,
    text: String?,
    underline: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Null or whitespace-only text adds nothing, and its underline and onClick are dropped with
    // it, so the list holds one entry per non-blank field.
    if (!text.isNullOrBlank()) {
        add(InfoRowData(iconRes, text, underline, onClick))
    }
}

/**
 * 详情信息 Section
 *
 * 包含拍摄属性、拍摄时间和拍摄位置信息
 *
 * @param info 技术信息数据（仅使用基本信息部分）
 * @param onEmptyChange 内容是否为空的回调，用于通知父组件
 * @param modifier Modifier
 */
@Composable
fun DetailInfoSection(
    info: TechnicalInfo,
    onEmptyChange: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val infoRows = buildList {
        // The remember call runs as an argument before addInfoRow checks the text, so each handler
        // is remembered even when its row is dropped; it is rebuilt only when info stops being
        // equal to the previous value.
        addInfoRow(
            iconRes = R.drawable.icon_tag,
            text = info.category,
            underline = true,
            onClick = remember(info) {
                {
                    // The tap is logged before navigation, and it is logged even when
                    // openExifSearch then returns early.
                    PXTracker.trackDetailExifLink(info.photoId)
                    openExifSearch(info.category, EXIF_FIELD_CATEGORY)
                }
            }
        )
        addInfoRow(
            iconRes = R.drawable.icon_photography,
            text = info.techniques,
            underline = true,
            onClick = remember(info) {
                {
                    PXTracker.trackDetailExifLink(info.photoId)
                    openExifSearch(info.techniques, EXIF_FIELD_TECHNIQUE)
                }
            }
        )
        addInfoRow(
            iconRes = R.drawable.icon_location,
            text = info.locationText,
            underline = true,
            onClick = remember(info) {
                {
                    PXTracker.trackDetailExifLink(info.photoId)
                    openExifSearch(info.locationText, EXIF_FIELD_LOCATION)
                }
            }
        )

        // The taken-time row appears only when EXIF is not hidden, has no handler and so is
        // neither underlined nor clickable; if the formatter returns blank text, the row is
        // dropped.
        if (!info.hideExif) {
            addInfoRow(
                iconRes = R.drawable.icon_calendar,
                text = DateUtils.formatUtcToLocalDateTime(info.takenAtLocal)
            )
        }
    }

    // 调用 onEmptyChange 在 composition 中
    if (infoRows.isEmpty()) {
        // Because this runs on every recomposition, the parent receives the same value repeatedly
        // rather than only when it changes.
        onEmptyChange(true)
        return
    }
    onEmptyChange(false)

    InfoSectionCard(
        title = stringResource(R.string.photodetail_photoinfo),
        modifier = modifier
    ) {
        // Rows keep their build order: category, techniques, location, then time.
        infoRows.forEach { infoRow ->
            InfoRow(infoRow)
        }
    }
}

/**
 * 技术信息 Section
 *
 * 包含相机、镜头和 EXIF 参数信息
 *
 * @param info 技术信息数据（仅使用 EXIF 部分）
 * @param onEmptyChange 内容是否为空的回调，用于通知父组件
 * @param modifier Modifier
 */
@Composable
fun TechnicalInfoSection(
    info: TechnicalInfo,
    onEmptyChange: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // 隐藏 EXIF 时直接返回不展示
    if (info.hideExif) {
        // Hiding EXIF suppresses the whole card, whatever camera, lens or parameter values are
        // present.
        onEmptyChange(true)
        return
    }

    val mainInfoRows = buildList {
        addInfoRow(
            iconRes = R.drawable.icon_camera,
            text = info.camera,
            underline = true,
            onClick = remember(info) {
                {
                    PXTracker.trackDetailExifLink(info.photoId)
                    openExifSearch(info.camera, EXIF_FIELD_CAMERA)
                }
            }
        )
        // The lens row is plain text with no search link.
        addInfoRow(
            iconRes = R.drawable.icon_lens,
            text = info.lens
        )
    }

    // This uses the same non-blank test as ExifRow, so the parameter row is never drawn with no
    // values.
    val hasExifParams = !info.focalLength.isNullOrBlank() ||
            !info.aperture.isNullOrBlank() ||
            !info.shutterSpeed.isNullOrBlank() ||
            !info.iso.isNullOrBlank()

    // The card is skipped only when camera, lens and all four parameters are missing; for example,
    // an ISO of "400" alone still yields a card holding just the parameter row.
    if (mainInfoRows.isEmpty() && !hasExifParams) {
        onEmptyChange(true)
        return
    }
    onEmptyChange(false)

    InfoSectionCard(
        title = stringResource(R.string.photodetail_exif),
        modifier = modifier
    ) {
        mainInfoRows.forEach { infoRow ->
            InfoRow(infoRow)
        }

        // EXIF 参数
        if (hasExifParams) {
            ExifRow(info = info)
        }
    }
}

/**
 * 信息 Section 卡片容器
 */
@Composable
private fun InfoSectionCard(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The title and card are 12dp apart; inside the card, rows get 16dp padding and 16dp spacing.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 标题
        Text(
            text = title,
            style = PxTextStyle.heading_medium_s()
        )

        // 卡片容器
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.fillGrey2Color),
                    RoundedCornerShape(16.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            content()
        }
    }
}

/**
 * 信息行
 */
@Composable
private fun InfoRow(
    infoRow: InfoRowData,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth is applied before clickable, so the whole row width is the tap target, and rows
    // without a handler get no click ripple.
    val isClickable = infoRow.onClick != null
    Row(
        modifier = modifier
            .fillMaxWidth()
            .let { base ->
                if (isClickable) {
                    base.clickable { infoRow.onClick?.invoke() }
                } else {
                    base
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The icon is decorative (no content description) and shares the text's tertiary tint.
        Image(
            painter = painterResource(infoRow.iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.textTertiaryColor))
        )
        // Only rows built with underline set to true, which in this code are the ones given a
        // handler, are drawn underlined.
        Text(
            text = infoRow.text,
            style = PxTextStyle.body_regular_s().copy(
                color = colorResource(R.color.textTertiaryColor),
                textDecoration = if (infoRow.underline) TextDecoration.Underline else TextDecoration.None
            )
        )
    }
}

/**
 * EXIF 参数行
 *
 * 显示焦距、光圈、快门速度和 ISO 等 EXIF 参数
 *
 * @param info 技术信息数据
 * @param modifier Modifier
 */
@Composable
private fun ExifRow(
    info: TechnicalInfo,
    modifier: Modifier = Modifier
) {
    val exifParams = buildList {
        // Units are attached in a fixed order: "33" becomes "33mm", "11.0" becomes "ƒ/11.0",
        // "1/500" becomes "1/500s" and "400" becomes "ISO 400".
        info.focalLength?.takeIf { it.isNotBlank() }?.let { add("${it}mm") }
        info.aperture?.takeIf { it.isNotBlank() }?.let { add("ƒ/$it") }
        info.shutterSpeed?.takeIf { it.isNotBlank() }?.let { add("${it}s") }
        info.iso?.takeIf { it.isNotBlank() }?.let { add("ISO $it") }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.icon_aperture),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.textTertiaryColor))
        )

        // SpaceBetween spreads the values across the width left after the icon; a single value
        // sits at the start.
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            exifParams.forEach { param ->
                Text(
                    text = param,
                    style = PxTextStyle.body_regular_s().copy(
                        color = colorResource(R.color.textTertiaryColor)
                    )
                )
            }
        }
    }
}

@Composable
@Preview
private fun TechnicalInfoSectionPreview() {
    val info = TechnicalInfo(
        "湖北省, 武汉市",
        "2026-01-15T18:30:00.000Z",
        "LEICA Q3",
        "SUMMILUX 1:1.7/28 ASPH.",
        "33",
        "11.0",
        "1/500",
        "400",
        "风光",
        "长曝光"
    )
    // The preview stacks both sections 16dp apart with the same sample info and relies on the
    // default no-op onEmptyChange.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        DetailInfoSection(info = info)
        TechnicalInfoSection(info = info)
    }
}
