/*
 * Draws the decoration around the gallery search field: a rounded, bordered row holding a search
 * icon and a text area where a placeholder sits under the editable text. The caller picks the
 * border color resource and supplies showPlaceholder as Compose state, so the placeholder appears
 * or disappears through recomposition without building a new decorator.
 */
package com.app.mobile.pages.resources.gallery

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

internal class AddToGallerySearchDecorator(
    private val borderColorRes: Int,
    private val showPlaceholder: State<Boolean>,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // searchBox 容器：圆角 16 + 1dp 描边 + 水平内边距 16 + 搜索 icon 16 + gap 10
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.pageBgColor), RoundedCornerShape(16.dp))
                .border(1.dp, colorResource(borderColorRes), RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, so contentDescription is null and accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.icon_search),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            // weight(1f) gives the text area all the width left after the 16 dp icon and the 10 dp
            // gap. CenterStart keeps the placeholder and the input at the same vertically centered
            // start.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Reading the state's value during composition makes this block recompose whenever
                // the caller changes it.
                if (showPlaceholder.value) {
                    Text(
                        text = stringResource(R.string.gallery_create_gallerymodal_input_placeholder),
                        style = PxTextStyle.body_regular_l()
                            .copy(color = colorResource(R.color.textDisabledColor)),
                    )
                }
                // The field is drawn after the placeholder inside the same Box, so the typed text
                // and cursor sit on top of it.
                innerTextField()
            }
        }
    }
}
