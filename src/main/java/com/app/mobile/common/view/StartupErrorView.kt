/*
 * Fills the space it is given with a centered error block: a tinted report icon, the caller's
 * error text, and a fixed-width retry button that calls the retry lambda. The view keeps no state,
 * so each press invokes retry directly, and any reload or guard against repeated taps has to live
 * in that callback.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3

@Composable
fun StartupErrorView(
    modifier: Modifier = Modifier,
    errorText: String,
    retry: () -> Unit
) {

    // The Box fills all available space so the Column can be centered with align. contentAlignment
    // TopStart only affects children without their own alignment, and the single child here sets
    // its own.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription makes accessibility services skip the icon, leaving the
            // text below to carry the message. The tint is a fixed ARGB literal rather than a
            // color resource, so it does not follow theme colors.
            Image(
                painter = painterResource(R.drawable.icon_report),
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color(0xFFF1BE17))
            )

            // Center alignment keeps wrapped multi-line errors balanced under the icon, and the
            // 20dp top padding spaces the text from it.
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = errorText,
                color = colorResource(id = R.color.textPrimaryColor),
                textAlign = TextAlign.Center,
            )

            // The 192dp width is fixed whatever the label length, and onClick is the caller's
            // retry lambda passed through unchanged.
            CommonButtonV3(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .width(192.dp),
                text = stringResource(R.string.app_retry),
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.L,
                onClick = retry
            )
        }
    }
}
