/*
 * Renders a preview card for a shared link in one of three layouts, chosen by
 * shareLinkPreviewStyle from a flag and the image's pixel size. ShareLinkPreviewCard draws the
 * rounded grey card and hands off to one private layout composable per style. The two X layouts
 * share XLinkPreviewTexts for the brand label, title and optional description. Every layout loads
 * its picture through SharePreviewImage, and the only state kept is the remembered placeholder
 * drawables.
 */
package com.app.mobile.pages.activity.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ImageErrorDrawable
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * Any call with isCom false gets WECHAT. Otherwise X_PORTRAIT needs both sizes positive and the
 * width smaller: 600x800 is portrait, while 800x600, a square 800x800 or an unknown 0x0 falls to
 * X_LANDSCAPE.
 */
fun shareLinkPreviewStyle(
    isCom: Boolean,
    imageWidth: Int,
    imageHeight: Int,
): ShareLinkPreviewStyle {
    if (!isCom) return ShareLinkPreviewStyle.WECHAT
    // Portrait images use the side-by-side layout, everything else the wide one
    return if (imageWidth > 0 && imageHeight > 0 && (imageWidth < imageHeight)) ShareLinkPreviewStyle.X_PORTRAIT
    else ShareLinkPreviewStyle.X_LANDSCAPE
}

/**
 * Brand labels handed to ShareLinkBrandName; the WECHAT layout uses the first and both X layouts
 * the second.
 */
private const val SHARE_LINK_BRAND_NAME_WECHAT = "500px"
private const val SHARE_LINK_BRAND_NAME_X = "500PX.COM"

/**
 * Public entry point: the caller picks the style, usually from shareLinkPreviewStyle, and passes
 * the texts and image URL through to the matching layout.
 */
@Composable
fun ShareLinkPreviewCard(
    style: ShareLinkPreviewStyle,
    shareTitle: String,
    shareDescription: String,
    imageUrl: String?,
) {
    // Corner radius is 8dp for WECHAT and 12dp for both X styles.
    val cardShape = RoundedCornerShape(
        when (style) {
            ShareLinkPreviewStyle.WECHAT -> 8.dp
            else -> 12.dp
        }
    )
    // clip comes before background, so the grey fill and every child, including full-bleed images,
    // are cut to the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(colorResource(R.color.fillGrey2Color))
    ) {
        when (style) {
            ShareLinkPreviewStyle.WECHAT -> WechatLinkPreview(
                shareTitle = shareTitle,
                shareDescription = shareDescription,
                imageUrl = imageUrl
            )

            // The landscape layout receives no description, so only the title is shown under the
            // image.
            ShareLinkPreviewStyle.X_LANDSCAPE -> XLandscapeLinkPreview(
                shareTitle = shareTitle,
                imageUrl = imageUrl
            )

            ShareLinkPreviewStyle.X_PORTRAIT -> XPortraitLinkPreview(
                shareTitle = shareTitle,
                shareDescription = shareDescription,
                imageUrl = imageUrl
            )
        }
    }
}

/**
 * WECHAT layout: a one-line title, then the description beside a 68dp square thumbnail, then the
 * icon and brand label.
 */
@Composable
private fun WechatLinkPreview(
    shareTitle: String,
    shareDescription: String,
    imageUrl: String?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = shareTitle,
            style = PxTextStyle.body_medium_s(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The fixed 68dp height matches the thumbnail, so the row keeps its height when the
            // description is blank and this Box stays empty. weight(1f) gives it all width left
            // after the image and the 12dp gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(68.dp)
            ) {
                if (shareDescription.isNotBlank()) {
                    Text(
                        text = shareDescription,
                        color = colorResource(R.color.textTertiaryColor),
                        style = PxTextStyle.body_regular_s(),
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // clip(RectangleShape) after size keeps the cropped picture inside its 68dp square.
            SharePreviewImage(
                imageUrl = imageUrl,
                modifier = Modifier
                    .size(68.dp)
                    .clip(RectangleShape),
                contentScale = ContentScale.Crop
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_500px_cn),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            ShareLinkBrandName(SHARE_LINK_BRAND_NAME_WECHAT)
        }
    }
}

@Composable
private fun XLandscapeLinkPreview(
    shareTitle: String,
    imageUrl: String?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The width fills the card and the height is the width divided by the ratio; Crop trims
        // whatever does not fit.
        SharePreviewImage(
            imageUrl = imageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.9173554f),
            contentScale = ContentScale.Crop
        )
        // No description is passed, so the default null makes XLinkPreviewTexts skip the
        // description block.
        XLinkPreviewTexts(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            shareTitle = shareTitle,
            shareTitleMaxLines = 1
        )
    }
}

@Composable
private fun XPortraitLinkPreview(
    shareTitle: String,
    shareDescription: String,
    imageUrl: String?,
) {
    // BoxWithConstraints exposes maxWidth so the image column can be a fixed fraction of the card
    // width.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // For example, a 300dp card gives a 108dp image column.
        val imageWidth = maxWidth * 0.36F
        // heightIn sets a minimum of 4/3 of the image width, 108dp giving 144dp, so the image is
        // at least 3:4. height(IntrinsicSize.Min) lets the row grow when the texts need more
        // height, and fillMaxHeight stretches the image box to match.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = imageWidth * 4 / 3)
                .height(IntrinsicSize.Min)
        ) {
            Box(
                modifier = Modifier
                    .width(imageWidth)
                    .fillMaxHeight()
            ) {
                // matchParentSize sizes the image to the Box without taking part in the Box's
                // measurement, so the image never drives the row height.
                SharePreviewImage(
                    imageUrl = imageUrl,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The texts take the remaining width, and the padding is applied inside that weighted
            // slot.
            XLinkPreviewTexts(
                modifier = Modifier
                    .weight(1f)
                    .padding(12.dp),
                shareTitle = shareTitle,
                shareTitleMaxLines = 2,
                shareDescription = shareDescription,
                shareDescriptionMaxLines = 3
            )
        }
    }
}

/**
 * Stacks the brand label, a 4dp gap and the title. A 2dp gap and the description follow only when
 * a description is given.
 */
@Composable
private fun XLinkPreviewTexts(
    shareTitle: String,
    shareTitleMaxLines: Int,
    modifier: Modifier,
    shareDescription: String? = null,
    shareDescriptionMaxLines: Int = 3,
) {
    Column(
        modifier = modifier
    ) {
        ShareLinkBrandName(SHARE_LINK_BRAND_NAME_X)
        Spacer(Modifier.height(4.dp))
        Text(
            text = shareTitle,
            style = PxTextStyle.body_medium_s(),
            maxLines = shareTitleMaxLines,
            overflow = TextOverflow.Ellipsis
        )
        // Both null, as from the landscape layout, and blank skip the spacer too, so no stray 2dp
        // gap is left.
        if (!shareDescription.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text(
                text = shareDescription,
                color = colorResource(R.color.textTertiaryColor),
                style = PxTextStyle.body_regular_s(),
                maxLines = shareDescriptionMaxLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Shared one-line tertiary label used by both the WECHAT and the X layouts.
 */
@Composable
private fun ShareLinkBrandName(text: String) {
    Text(
        text = text,
        color = colorResource(R.color.textTertiaryColor),
        style = PxTextStyle.subtitle_regular_s(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Public image loader: Glide draws imageUrl over a grey box, showing a shimmer while loading and
 * an error drawable on failure.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SharePreviewImage(
    imageUrl: String?,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Remembered per context and configuration, so recompositions reuse one drawable and a new one
    // is built only when either changes.
    val loadingDrawable = remember(context, LocalConfiguration.current) { MyShimmerDrawable(context) }
    // Also keyed on imageUrl because its second argument depends on whether the URL is null or
    // empty.
    val errorDrawable = remember(context, LocalConfiguration.current, imageUrl) {
        ImageErrorDrawable(context, imageUrl.isNullOrEmpty())
    }

    // The grey fill shows wherever the image or placeholder leaves the box uncovered.
    Box(
        modifier = modifier
            .background(colorResource(R.color.fillGrey1Color))
    ) {
        // fillMaxSize makes the image take the size the caller's modifier gave the box.
        GlideImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale,
            loading = placeholder(loadingDrawable),
            failure = placeholder(errorDrawable)
        )
    }
}
