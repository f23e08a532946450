/*
 * Draws an empty-state placeholder stacked top to bottom and centered horizontally: an optional
 * tinted icon, a title, an optional subtitle and an optional button. Each optional part is emitted
 * only when its argument is present, and its spacer comes with it, so an absent part leaves no
 * gap. All content starts 80 dp below the top of the area given by the modifier.
 */
package com.app.mobile.common.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * The title always renders; a null or empty title, for example "", falls back to the
 * inspiration_gallery_nophotos string resource.
 */
@Composable
fun PXEmptyView(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int? = null,
    @ColorRes iconTint: Int = R.color.textTertiaryColor,
    title: String? = null,
    @ColorRes textColor: Int = R.color.textPrimaryColor,
    subtitle: String? = null,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标
        if (imageRes != null) {
            // The icon has no content description, so accessibility services skip it, and it is
            // tinted with iconTint whatever its own colors are.
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(iconTint))
            )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // 文本内容
        Column(
            modifier = Modifier.padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 主标题
            Text(
                text = if (title.isNullOrEmpty()) stringResource(R.string.inspiration_gallery_nophotos) else title,
                color = colorResource(textColor),
                textAlign = TextAlign.Center,
                style = PxTextStyle.body_regular_l()
            )

            // 副标题
            if (!subtitle.isNullOrEmpty()) {
                // The subtitle color is fixed to textTertiaryColor; textColor applies only to the
                // title.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = colorResource(R.color.textTertiaryColor),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.paragraph_regular_m()
                )
            }
        }

        // 按钮
        if (!buttonText.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(24.dp))
            // Wrapping keeps one lambda instance across recompositions until onButtonClick
            // changes; a null onButtonClick still shows the button, which then does nothing when
            // clicked.
            val buttonClick: () -> Unit = remember(onButtonClick) { { onButtonClick?.invoke() } }
            PXStateViewButton(buttonText, buttonClick)
        }
    }
}
