package com.app.mobile.pages.resources.upload.keywords

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * One keyword in a pill-shaped chip, with an icon that calls onRemove.
 */
@Composable
private fun KeywordChip(
    keyword: String,
    onRemove: () -> Unit
) {
    Row(
        modifier = Modifier
            .background(
                color = colorResource(R.color.fillGrey2Color),
                shape = CircleShape
            )
            .padding(
                horizontal = 20.dp,
                vertical = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)
    ) {
        Text(
            keyword,
            modifier = Modifier.weight(1f, false),
            color = colorResource(R.color.textPrimaryColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = PxTextStyle.body_regular_l()
        )
        Icon(
            painterResource(R.drawable.icon_x_1),
            modifier = Modifier
                .size(20.dp)
                .clickable(onClick = onRemove),
            tint = colorResource(R.color.textQuaternaryColor),
            contentDescription = null
        )
    }
}
