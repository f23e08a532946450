/*
 * Shows an error message as a row with an error-tinted report icon on the left and the text on the
 * right, both in the error colour. The caller supplies the message and any outer modifier; the
 * icon and text sizes are fixed.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R

@Composable
fun ErrorView(modifier: Modifier = Modifier,text : String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The icon has no content description, so accessibility services read only the text.
        Image(
            painter = painterResource(id = R.drawable.icon_report),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = colorResource(R.color.errorColor)),
        )
        // With the row top-aligned, the 1 dp top padding shifts the text slightly below the icon's
        // top edge.
        Text(
            text = text,
            modifier = Modifier.padding(top = 1.dp),
            color = colorResource(R.color.errorColor),
            style = MobileTextStyle.body_lg()
        )
    }
}
