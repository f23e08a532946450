/*
 * Draws a full-width, 48dp-tall button with 16dp rounded corners and a centred label. The fill and
 * text colours switch on enabled, and taps give no ripple.
 */
package com.app.mobile.common.view.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

@Composable
@Deprecated("Use CommonButtonV3 instead",
    ReplaceWith("CommonButtonV3")
)
fun CommonButton(
    modifier: Modifier,
    text:String,
    enabled:Boolean,
    weight: FontWeight = FontWeight.Medium,
    click:()->Unit,
) {
    Box(modifier = modifier.fillMaxWidth()
        .height(48.dp)
        .noRippleClickable {
            // Taps still arrive while the button is disabled, and this check drops them, so click
            // never runs for a disabled button.
            if(enabled) {
                click.invoke()
            }
        }
        .background(colorResource(if(enabled) R.color.brandBlackColor else R.color.brandBlackDisabledColor),
            RoundedCornerShape(16.dp)), contentAlignment = Alignment.Center){
        // The weight parameter replaces only the font weight of the body_medium_l style and
        // defaults to Medium.
        Text(text = text, color = colorResource(if(enabled) R.color.whiteBlackColor else R.color.textDisabledColor),
            style = PxTextStyle.body_medium_l().copy(fontWeight = weight))
    }
}
