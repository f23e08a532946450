/*
 * Shows a photo loaded through Glide, cropped to fill its container, with an optional dimming
 * overlay, caller content on top and, when menu items are given, a corner icon that opens a
 * bottom-sheet menu. PhotoView holds the only state, a showMenu flag. The icon sets the flag, and
 * MenuBottomSheet reports back through a dismiss callback or a select callback that carries the
 * tapped item's index. Both callbacks clear the flag, which removes the sheet from composition.
 * MenuBottomSheet hides its sheet first and calls either callback only after the hide coroutine
 * ends.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.app.mobile.common.view.photo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.pop.MenuItem
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.GlideImage

import kotlinx.coroutines.launch

/**
 * Children of the Box stack in call order: the image at the bottom, then the overlay, then
 * content, then the menu icon on top. With an empty menuItems list, the icon is not shown and
 * onSelect is never called.
 */
@Composable
fun PhotoView(
    modifier: Modifier,
    model: Any,
    showOverlay: Boolean = false,
    menuItems: List<MenuItem> = emptyList(),
    content: @Composable BoxScope.() -> Unit = {},
    onSelect: (Int) -> Unit = {},
) {
    // Menu visibility is reset whenever the displayed model changes
    var showMenu by remember(model) { mutableStateOf(false) }
    Box(
        modifier = modifier
    ) {
        // The model goes through PhotoGlideUrl.wrap before loading. Crop fills the whole box and
        // trims whichever side overflows.
        GlideImage(
            model = PhotoGlideUrl.wrap(model),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The overlay is drawn before content, so content is not dimmed.
        if (showOverlay) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.blackOpacity40Color))
            )
        }
        content()
        if (menuItems.isNotEmpty()) {
            PhotoMenuIcon(Modifier.align(Alignment.TopEnd)) {
                showMenu = true
            }
            // The sheet is composed only while the flag is true, so clearing the flag drops it
            // entirely.
            if (showMenu) {
                MenuBottomSheet(
                    menuItems,
                    {
                        showMenu = false
                    },
                    {
                        // The flag is cleared first, and then the index is passed to onSelect
                        // unchanged.
                        showMenu = false
                        onSelect(it)
                    }
                )
            }
        }
    }

}

/**
 * Lists menuItemList under a title row that has a close icon. A tap on any row hides the sheet
 * and, once the hide job completes, calls select with that row's zero-based position. For example,
 * tapping the third item calls select(2). The close icon calls dismiss instead, and dismiss is
 * also handed to ComposeBottomSheet.
 */
@Composable
fun MenuBottomSheet(
    menuItemList: List<MenuItem>,
    dismiss: () -> Unit,
    select: (Int) -> Unit
) {
    // This scope belongs to the composition, so a hide launched from it is cancelled if the sheet
    // leaves composition first.
    val coroutineScope = rememberCoroutineScope()
    val textColor = colorResource(R.color.textPrimaryColor)
    ComposeBottomSheet(
        dismiss = dismiss
    ) { sheetState ->
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.photo_operation_title),
                    style = PxTextStyle.body_medium_l(),
                    color = textColor,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(horizontal = 20.dp)
                )
                Image(
                    painter = painterResource(R.drawable.icon_x_1),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(horizontal = 20.dp)
                        .size(20.dp)
                        .noRippleClickable {
                            // invokeOnCompletion runs once the job ends for any reason,
                            // cancellation included, so dismiss still fires if hide() is
                            // interrupted.
                            coroutineScope.launch {
                                sheetState.hide()
                            }.invokeOnCompletion {
                                dismiss()
                            }
                        },
                    colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor))
                )
            }
            menuItemList.forEachIndexed { i, item ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .noRippleClickable {
                            // Hide the sheet first, then report the selected index
                            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                                // Only the index is reported, not the MenuItem, so the caller maps
                                // it back against its own list.
                                select(i)
                            }
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .align(Alignment.CenterStart),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon is tinted with the same color as the label.
                        Image(
                            painter = painterResource(item.icon),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            colorFilter = ColorFilter.tint(textColor)
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        // weight(1f) gives the label whatever row width is left after the 20 dp
                        // icon and the 12 dp gap.
                        Text(
                            text = item.value,
                            style = PxTextStyle.body_medium_l(),
                            color = textColor,
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Start
                        )

                    }
                }
            }
        }
    }
}
