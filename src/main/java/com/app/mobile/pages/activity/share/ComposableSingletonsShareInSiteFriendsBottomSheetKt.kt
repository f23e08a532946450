/*
 * Draws the close icon for the in-site share sheet, tinting the x drawable with the quaternary
 * text color and giving it "Close" as its content description.
 */
package com.app.mobile.pages.activity.share

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.app.mobile.R

@Composable
fun ShareInSiteCloseIcon() {
    Image(
        painterResource(R.drawable.icon_x_1),
        "Close",
        colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor))
    )
}
