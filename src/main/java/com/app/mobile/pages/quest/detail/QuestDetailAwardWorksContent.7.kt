package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
private fun CountBadge(
    count: Int,
    modifier: Modifier
) {
    // Clip comes before background so the fill takes the 8dp rounded corners. Padding comes after
    // background, so the dark fill also covers the 8dp side insets.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.blackOpacity60Color))
            .height(28.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_photo_series),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.whiteColor)
        )
        Spacer(Modifier.width(4.dp))
        // The count is shown as given, with no cap or formatting. maxLines = 1 keeps the text from
        // wrapping past the fixed 28dp height.
        Text(
            text = count.toString(),
            maxLines = 1,
            style = PxTextStyle.body_regular_s().copy(
                color = colorResource(R.color.whiteColor)
            )
        )
    }
}

@Composable
private fun PlayBadge(modifier: Modifier) {
    // Size is set first so clip, background and border all fill the same 32dp circle. The border
    // is drawn after the white fill, so it stays visible on top of it.
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.whiteColor))
            .border(0.5.dp, colorResource(R.color.blackOpacity20Color), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // A null contentDescription means screen readers skip this icon.
        Icon(
            painter = painterResource(R.drawable.icon_play_fill),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.blackColor)
        )
    }
}
