/*
 * Shows a full-width card with a title above a description, both centered horizontally and placed
 * just below the top status-bar inset. Both texts use the same heading style and differ only in
 * their color resources. The caller supplies both strings, and the view holds no state.
 */
package com.app.mobile.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R

@Composable
fun PermissionView(title: String, description: String) {
    // Modifier order sets the layout: the status-bar inset and the 32dp side margins come before
    // background, so they stay uncolored outside the card, while the final 8dp padding sits inside
    // the colored area.
    Column(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Top))
            .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 0.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.modalBgColor))
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = colorResource(id = R.color.textPrimaryColor),
            style = MobileTextStyle.heading_sm2()
        )

        // Same style as the title, but the tertiary color resource makes the description read as
        // secondary text.
        Text(
            text = description,
            color = colorResource(id = R.color.textTertiaryColor),
            style = MobileTextStyle.heading_sm2()
        )
    }
}
