/*
 * Draws a translucent mask with a title, a description and two buttons. NsfwMaskView lays these
 * out and gives each button to the private NsfwActionButton, passing the caller's callback through
 * unchanged. Each button holds its own interaction source, so it can read its pressed state and
 * swap its background color while a press lasts. The caller's modifier sets the mask's size, and
 * the settings callback defaults to doing nothing.
 */
package com.app.mobile.common.view.photo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * NSFW 蒙层：
 * - 半透明背景上居中一个区块，32.dp 水平内边距
 * - 标题 heading_medium_xl + whiteBlack；描述 body_regular_s + whiteBlack
 * - 底部两个按钮（显示 / 设置），按 1:2 权重分宽，间距 12.dp
 */
@Composable
fun NsfwMaskView(
    modifier: Modifier,
    showClick: () -> Unit,
    settingClick: () -> Unit = {}
) {
    Box(
        modifier = modifier.background(colorResource(R.color.blackOpacity40Color)),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the Box's TopStart alignment for this child. Padding comes
        // before fillMaxWidth, so the column fills the mask width minus 32.dp on each side.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.photodetail_nsfw),
                color = colorResource(R.color.whiteBlackColor),
                style = PxTextStyle.heading_medium_xl()
            )
            Text(
                text = stringResource(R.string.photodetail_nsfw_description),
                color = colorResource(R.color.whiteBlackColor),
                style = PxTextStyle.body_regular_s()
            )
            // The 12.dp gap is taken out first, and the weights split the rest 1:2. For example, a
            // 312.dp row leaves 300.dp, giving buttons of 100.dp and 200.dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tapping only calls showClick. The mask stays visible unless the caller stops
                // showing it.
                NsfwActionButton(
                    text = stringResource(id = R.string.photodetail_nsfw_show),
                    weight = 1f,
                    backgroundColor = colorResource(R.color.brandBlackColor),
                    pressedColor = colorResource(R.color.brandBlackActiveColor),
                    textColor = colorResource(R.color.whiteBlackColor),
                    onClick = showClick
                )
                // With the default empty settingClick, this button still changes color when
                // pressed but does nothing on tap.
                NsfwActionButton(
                    text = stringResource(id = R.string.photodetail_nsfw_setting),
                    weight = 2f,
                    backgroundColor = colorResource(R.color.brandGreyColor),
                    pressedColor = colorResource(R.color.brandGreyActiveColor),
                    textColor = colorResource(R.color.blackWhiteColor),
                    onClick = settingClick
                )
            }
        }
    }
}

/**
 * 按压时变色的圆角按钮：高度 48.dp + 圆角 16.dp + 水平内边距 4.dp + 单行文本，无点击指示效果。
 */
@Composable
private fun RowScope.NsfwActionButton(
    text: String,
    weight: Float,
    backgroundColor: Color,
    pressedColor: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    // remember keeps one source across recompositions. A new source each time would lose the
    // pressed state collected below.
    val interactionSource = remember { MutableInteractionSource() }
    // pressed turns true on press and false on release or cancel, and each change recomposes the
    // button to pick the other background color.
    val pressed by interactionSource.collectIsPressedAsState()
    // clip comes before background, so the color fills only the rounded shape. Padding comes after
    // clickable, so the full 48.dp box still takes taps and only the text area shrinks.
    Box(
        modifier = Modifier
            .weight(weight)
            .height(48.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (pressed) pressedColor else backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label is cut to one line within the button width minus 8.dp of padding.
        Text(
            text = text,
            color = textColor,
            style = PxTextStyle.body_regular_s(),
            maxLines = 1
        )
    }
}
