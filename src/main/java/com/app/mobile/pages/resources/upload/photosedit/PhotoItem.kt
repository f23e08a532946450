/*
 * Draws one square photo tile with status badges and a delete menu. Glide loads the picture from
 * the Uri if there is one, otherwise from the path string. A shimmer shows while the picture loads
 * and an error drawable shows if loading fails. A round "more" button in the top corner opens a
 * bottom sheet, and its one action calls onDelete. The caller supplies the selected, uploaded,
 * AIGC and error flags; the only state kept here is whether the sheet is showing.
 */
package com.app.mobile.pages.resources.upload.photosedit

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ImageErrorDrawable
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.app.mobile.noRippleClickable
import com.app.mobile.services.operations.IconSheetAction
import com.app.mobile.services.operations.ResourceBottomSheetView
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PhotoItem(
    modifier: Modifier = Modifier,
    uri: Uri?,
    path: String?,
    selected: Boolean,
    uploaded: Boolean,
    isAigc: Boolean = false,
    hasError: Boolean = false,
    errorIcon: Int = R.drawable.icon_report,
    onClick: () -> Unit,
    onDelete: () -> Unit = {}
) {
    val model = uri ?: path
    val selectedModifier = if (selected) {
        Modifier
            .border(width = 2.dp, color = colorResource(R.color.blackWhiteColor))
            .padding(2.dp)
            .border(width = 1.dp, color = colorResource(R.color.whiteBlackColor))
    } else {
        Modifier
    }
    
    // Keyed on model, so a tile reused for a different photo starts with the sheet closed.
    var showSheet by remember(model) { mutableStateOf(false) }
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Both drawables are rebuilt when the context or configuration changes, so their colours
    // follow the current theme.
    val shimmer = remember(context, configuration) { MyShimmerDrawable(context) }
    // The drawable is also told whether there is no model at all. It is rebuilt when that changes
    // from true to false or back.
    val errorDrawable = remember(context, configuration, model == null) { ImageErrorDrawable(context, model == null) }

    // aspectRatio(1f) makes the height match whatever width the caller's modifier gives, so the
    // tile is always square.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .then(selectedModifier)
            .background(colorResource(R.color.card3Color))
            .clickable(onClick = onClick)
    ) {
        GlideImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            loading = placeholder(shimmer),
            failure = placeholder(errorDrawable),
        )

        // More Icon
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.fillGrey2Color))
                .noRippleClickable {
                    // The padding before clip places the button 8dp in from the corner. The
                    // padding after the click handler grows the circle around the 16dp icon to a
                    // 32dp tap target.
                    showSheet = true
                }
                .padding(8.dp), // Touch area
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_more),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.blackWhiteColor))
            )
        }

        if (showSheet) {
            // select gets the index of the tapped action and closes the sheet first. Index 0 is
            // the only action listed (delete), so it is the only one that calls onDelete; any
            // other index does nothing.
            ResourceBottomSheetView(
                dismiss = { showSheet = false },
                actions = listOf(
                    IconSheetAction(label = stringResource(R.string.photoupload_deletephoto), iconRes = R.drawable.icon_trash)
                ),
                select = { index ->
                    showSheet = false
                    when (index) {
                        0 -> onDelete()
                    }
                },
                title = stringResource(R.string.photo_operation_title)
            )
        }

        // This if/else chain shows at most one badge, in priority order error, AIGC, uploaded. For
        // example, hasError = true with uploaded = true shows only the error icon.
        if (hasError) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .background(colorResource(R.color.errorColor), RoundedCornerShape(8.dp))
                    .padding(10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = errorIcon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.whiteColor))
                )
            }
        } else if (isAigc) {
            Text(
                text = "AIGC",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .background(colorResource(R.color.blackOpacity20Color), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 1.dp),
                style = PxTextStyle.body_regular_s().copy(
                    color = colorResource(R.color.whiteColor)
                )
            )
        } else if (uploaded) {
            // The tooltip text is read here because stringResource is composable and cannot be
            // called inside the click lambda.
            val toolTipText = stringResource(R.string.photoupload_uploaded_uploaded_tooltip)
            Text(
                text = stringResource(R.string.photoupload_uploaded),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .background(colorResource(R.color.blackOpacity20Color), RoundedCornerShape(10.dp))
                    .clickable {
                        // Tapping the "uploaded" label shows the tooltip as a toast through the
                        // app singleton. It does not trigger the tile's own onClick.
                        App.getInstance().showToast(toolTipText)
                    }
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                style = PxTextStyle.paragraph_regular_xs().copy(
                    color = colorResource(R.color.whiteColor)
                )
            )
        }
    }
}
