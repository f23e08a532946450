/*
 * Draws a dimmed layer over whatever area the caller's modifier gives it, with a centered column
 * holding a title, a description and an extra-large button whose tap is passed to loginClick. The
 * caller decides size and placement through the modifier, and the view keeps no state of its own.
 */
package com.app.mobile.common.view.photo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.CommonButtonV3

@Composable
fun LoginMaskView(modifier: Modifier, loginClick: () -> Unit) {
    Box(
        modifier = modifier.background(colorResource(R.color.blackOpacity40Color)),
        contentAlignment = Alignment.TopStart
    ) {
        // Aligning the column to Center overrides the Box's TopStart for this child, and putting
        // padding before fillMaxWidth leaves a 32dp gutter on each side.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp)
                .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            Text(stringResource(R.string.photodetail_visitor_title), color = colorResource(R.color.whiteBlackColor), style = PxTextStyle.heading_medium_xl())

            // The description uses the same color and style as the title, and with plain Top
            // arrangement there is no gap between the title, the description and the button.
            Text(stringResource(R.string.photodetail_visitor_description), color = colorResource(R.color.whiteBlackColor), style = PxTextStyle.heading_medium_xl())

            CommonButtonV3(
                text = stringResource(R.string.photodetail_visitor_button),
                size = ButtonSizeV3.XL) {
                // The overlay does nothing on tap by itself; login handling lives in the caller.
                loginClick.invoke()
            }
        }
    }
}
