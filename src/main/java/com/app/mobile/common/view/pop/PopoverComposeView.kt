/*
 * Positions a popover and a small triangular arrow next to an anchor rectangle, working in dp
 * throughout. PopoverComposeView measures the content with onSizeChanged and passes that size,
 * with both rects, to calculateX and calculateY. calculateX picks left or right alignment and
 * keeps the popover within the screen width. calculateY picks above or below the anchor, and that
 * choice decides where the arrow sits and which way it points.
 */
package com.app.mobile.common.view.pop

import android.graphics.RectF
import android.util.Size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.composePxToDp
import com.app.mobile.pxToDp
import com.app.mobile.services.utils.MeasUtils

@Composable
fun PopoverComposeView(
    content: @Composable () -> Unit,
    anchorRectF: RectF,
    contentRectF: RectF,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Holds the content's last measured pixel size. Writing it from onSizeChanged recomposes
        // this function with the real size.
        val intSize = remember { mutableStateOf(IntSize.Zero) }
        // Converted to dp and truncated so the position math compares like units with the screen
        // sizes and the rects.
        val width = composePxToDp(intSize.value.width).value.toInt()
        val height = composePxToDp(intSize.value.height).value.toInt()

        // Both positions are recomputed when the measured size or the rects change.
        val xResult = remember(width, height, anchorRectF, contentRectF) {
            calculateX(size = Size(width, height), angleOffset = 16, anchorRectF, contentRectF)
        }
        val yResult = remember(width, height, anchorRectF, contentRectF) {
            calculateY(
                size = Size(width, height),
                anchorRectF,
                contentRectF,
                14
            )
        }

        // On the first pass the size is still zero and the offsets are wrong. So the content gets
        // alpha 0 and the arrow is skipped until a nonzero size arrives.
        val shouldDraw = remember(width, height) {
            mutableStateOf(width != 0 && height != 0)
        }

        val x = xResult.second
        val y = yResult.second
        val hType = yResult.first

        Box(
            modifier = Modifier
                .onSizeChanged {
                    intSize.value = it
                }
                .alpha(if (shouldDraw.value) 1f else 0f)
                .offset {
                    // x and y are dp values but offset takes pixels, so each is converted with the
                    // current density.
                    IntOffset(x.dp.toPx().toInt(), y.dp.toPx().toInt())
                }
        ) {
            content()
        }

        // Subtracting 9, half of the 18 dp arrow width, centres the arrow on the anchor.
        val angleX = anchorRectF.centerX() - 9
        val angleWidth = 18
        val angleHeight = 10
        val modalBgColor = colorResource(id = R.color.modalBgColor)
        // arrow
        if (shouldDraw.value) {
            when (hType) {
                // With BOTTOM the popover is below the anchor. The 10 dp arrow box ends exactly at
                // the popover's top edge, and the path draws a triangle pointing up.
                PopoverPosition.BOTTOM -> Box(
                    modifier = Modifier
                        .padding(start = angleX.dp, top = (y - angleHeight).dp)
                        .width(angleWidth.dp)
                        .height(angleHeight.dp)
                        .drawWithCache {
                            onDrawWithContent {
                                val path = Path()
                                path.moveTo(0 / 1f, size.height / 1f)
                                path.lineTo(size.width / 2f, 0 / 1f)
                                path.lineTo(size.width / 1f, size.height / 1f)
                                drawPath(path, modalBgColor)
                            }
                        },
                ) {}
                else -> Box(
                    modifier = Modifier
                        .padding(start = angleX.dp, top = (y + height).dp)
                        .width(angleWidth.dp)
                        .height(angleHeight.dp)
                        .drawWithCache {
                            // The popover is above the anchor here. The box starts at its bottom
                            // edge (y + height) and the triangle points down.
                            onDrawWithContent {
                                val path = Path()
                                path.moveTo(0 / 1f, 0 / 1f)
                                path.lineTo(size.width / 2f, size.height / 1f)
                                path.lineTo(size.width / 1f, 0 / 1f)
                                drawPath(path, modalBgColor)
                            }
                        },
                ) {}
            }
        }
    }
}

/**
 * Returns the alignment and the popover's left edge in dp. Example: screen 360, width 200, anchor
 * left 100 and right 140, content centre 180. The anchor centre 120 is at or left of 180, and 100
 * + 200 fits in 360, so LEFTAlign. The raw left is 100, then 100 - 16 gives x = 84.
 */
private fun calculateX(
    size: Size,
    angleOffset: Int,
    anchorRectF: RectF,
    contentRectF: RectF
): Pair<PopoverPosition, Float> {
    val pageWidth = (MeasUtils.getDeviceWidth(App.instance)).pxToDp().toFloat()
    // get vType
    val vType = if (anchorRectF.centerX() <= contentRectF.centerX()) {
        // anchor的中点小于等于弹窗中点 && 弹窗右边缘不超过屏幕宽度，则认为左对齐
        if (anchorRectF.left + size.width <= pageWidth) {
            PopoverPosition.LEFTAlign
        } else {
            PopoverPosition.RIGHTAlign
        }
    } else {
        // anchor的中点大于弹窗中点 && 弹窗左边缘大于等于0，则认为右对齐
        if (anchorRectF.right - size.width >= 0f) {
            PopoverPosition.RIGHTAlign
        } else {
            PopoverPosition.LEFTAlign
        }
    }
    // Start position before the angle offset. For left alignment it is the anchor's left edge; for
    // right alignment the popover's right edge is put at the anchor's right. Both are held inside
    // the screen.
    val rawPopoverAnchorLeft = when (vType) {
        PopoverPosition.LEFTAlign -> if (anchorRectF.left <= 0f) {
            0f
        } else {
            anchorRectF.left
        }

        else -> if (anchorRectF.right > pageWidth) {
            pageWidth - size.width
        } else {
            anchorRectF.right - size.width
        }
    }
    // Right alignment shifts the popover right by angleOffset and left alignment shifts it left.
    // Each shift is clamped so the popover stays within 0 and pageWidth.
    val x = if (vType == PopoverPosition.RIGHTAlign) {
        val offsetAnchorLeft = rawPopoverAnchorLeft + angleOffset
        if (offsetAnchorLeft + size.width < pageWidth) {
            offsetAnchorLeft
        } else {
            pageWidth - size.width
        }
    } else {
        val offsetAnchorLeft = rawPopoverAnchorLeft - angleOffset
        if (offsetAnchorLeft >= 0f) {
            offsetAnchorLeft
        } else {
            0f
        }
    }

    return Pair(vType, x)
}

/**
 * Returns TOP or BOTTOM and the popover's top edge in dp, leaving spacing dp to the anchor.
 * Example: anchor bottom 500, height 120, spacing 14, usable height 700. Since 634 fits, the
 * result is BOTTOM with y = 514, and the arrow covers 504 to 514.
 */
private fun calculateY(
    size: Size,
    anchorRectF: RectF,
    contentRectF: RectF,
    spacing: Int
): Pair<PopoverPosition, Float> {
    val hType =
        if (anchorRectF.centerY() <= contentRectF.centerY()) {
            // Usable height leaves out the navigation bar, so a popover placed below must end
            // above it.
            val pageHeight =
                (MeasUtils.getDeviceHeight(App.instance)).pxToDp() - (
                    MeasUtils.getNavigationBarHeight(
                        App.instance
                    )
                ).pxToDp()
            if (anchorRectF.bottom + size.height + spacing <= pageHeight) {
                PopoverPosition.BOTTOM
            } else {
                PopoverPosition.TOP
            }
        } else {
            val statusBarHeight = (MeasUtils.getStatusBarHeight(App.instance)).pxToDp()
            if (anchorRectF.top - size.height - spacing >= statusBarHeight) {
                PopoverPosition.TOP
            } else {
                PopoverPosition.BOTTOM
            }
        }

    val y = when (hType) {
        PopoverPosition.TOP -> anchorRectF.top - size.height - spacing
        else -> anchorRectF.bottom + spacing
    }
    return Pair(hType, y)
}
