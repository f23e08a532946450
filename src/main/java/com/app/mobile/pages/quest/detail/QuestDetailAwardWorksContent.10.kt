package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
private fun GroupHeader(text: String) {
    // The fixed 100dp height minus 16dp top and bottom padding leaves 68dp. The 40dp circle and
    // 4dp spacer take 44dp, so 24dp remains for the text line.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height( 100.dp)
            .padding(
                horizontal = 0.dp,
                vertical = 16.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The clip comes before the background, so the grey fill is drawn as a circle rather than
        // a square.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(colorResource(id = R.color.brandGreyColor)),
            contentAlignment = Alignment.Center
        ) {
            // A null content description makes the medal icon decorative, so the header's meaning
            // rests on the text.
            Icon(
                painter = painterResource(id = R.drawable.icon_medal),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.brandBlackColor)
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // One line keeps long text from overflowing the fixed-height header.
        Text(
            text,
            maxLines = 1,
            style = PxTextStyle.heading_semibold_s(),
        )
    }
}
