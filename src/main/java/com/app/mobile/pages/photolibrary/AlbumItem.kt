/*
 * Small Compose building blocks for the photo library pages: an album grid cell, a tappable row
 * with a label and an icon, and a toast shortcut. Both composables wire their whole area to the
 * caller's click handler through noRippleClickable.
 */
package com.app.mobile.pages.photolibrary

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.bumptech.glide.integration.compose.GlideImage

/** One album in the device album grid: its cover, its name and how many items it holds. */
@Composable
fun AlbumItem(album: Album, onClick: () -> Unit) {
    // The whole column, cover and both texts, is one tap target; its children sit 4dp apart.
    Column(
        modifier = Modifier.fillMaxWidth().noRippleClickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The cover is cropped to a square as wide as the cell, with 8dp rounded corners, so
        // covers of any aspect ratio line up in the grid. The album name doubles as its content
        // description.
        GlideImage(
            model = album.cover,
            contentDescription = album.buckedName,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // The name stays on one line and a long name ends in an ellipsis, so every cell keeps the
        // same height.
        Text(
            text = album.buckedName,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = PxTextStyle.subtitle_medium_s(),
            color = colorResource(R.color.textPrimaryColor),
        )
        // The count is shown as a bare number, with no unit or label.
        Text(
            text = album.count.toString(),
            style = PxTextStyle.body_regular_s(),
            color = colorResource(R.color.textTertiaryColor),
        )
    }
}

/** A full-width row with an icon and a label that runs [onClick] when tapped. */
@Composable
fun ButtonTextAction(
    onClick: () -> Unit,
    @StringRes text: Int,
    @DrawableRes icon: Int,
    @ColorRes textColor: Int,
) {
    // The height is fixed at 48dp, and SpaceBetween puts the label at the start and the icon at
    // the end.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).noRippleClickable(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(text), style = PxTextStyle.subtitle_medium_s(), color = colorResource(textColor))
        // The icon has no content description because the label already says what the row does.
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(16.dp))
    }
}

/** Shows [message] as a plain toast. */
fun toast(message: String) = App.instance.showToast(message)
