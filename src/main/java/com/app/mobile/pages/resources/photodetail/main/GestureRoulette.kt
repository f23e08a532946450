/*
 * Shows four round action buttons (like, collect, comment, slide show) around a touch point on the
 * photo detail page and reports which one the moving pointer is over. GestureRoulette measures its
 * full-size box and sorts `position` into an edge area. It then lays the buttons out in a row
 * above or below the point, or in a column beside it, and shows nothing in corner areas. Each
 * ActionItem records its own on-screen rectangle and compares it with the pointer from
 * moveProvider. While hovered it enlarges and calls select with its action, and it calls select
 * with null when the pointer leaves.
 */
package com.app.mobile.pages.resources.photodetail.main

import android.graphics.RectF
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.yield
import com.app.mobile.R
import com.app.mobile.getScreenPxRectF
import com.app.mobile.pages.resources.photodetail.ResourceItem

/**
 * Draws nothing until both the resource and the measured box size are available; each button gets
 * isActive(action) as its disabled flag, so with the default every button is enabled.
 */
@Composable
internal fun GestureRoulette(
    resourceProvider: () -> ResourceItem?,
    position: Offset,
    moveProvider: () -> Offset?,
    // 是否禁用对应操作
    isActive: (RouletteAction) -> Boolean = { false },
    select: (RouletteAction?) -> Unit,
) {
    // Null until the first layout pass; onSizeChanged fills it, and the recomposition that follows
    // lets the buttons appear.
    var boxSize by remember {
        mutableStateOf<IntSize?>(null)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged {
                boxSize = it
            },
        contentAlignment = Alignment.TopStart,
    ) {
        val resource = resourceProvider()
        val size = boxSize
        // Box's content lambda is inline, so this return leaves GestureRoulette itself and the box
        // stays empty for this composition.
        if (resource == null || size == null) return
        val density = LocalDensity.current
        // Width of the edge band in pixels; for example 126dp at density 3 is 378px.
        val edgeSize = with(density) {
            126.dp.toPx()
        }
        // region
        val checkInArea = remember(edgeSize, position) {
            val x = position.x
            val y = position.y
            val width = size.width.toFloat()
            val height = size.height.toFloat()
            // rightLimit and bottomLimit are the inner edges of the right and bottom bands.
            val rightLimit = width - edgeSize
            val bottomLimit = height - edgeSize
            // Sorts the point into a 3x3 grid whose outer bands are edgeSize wide. For example, on
            // a 1080px-wide box with edgeSize 378px, rightLimit is 702, so (540, 200) is
            // TOP_MIDDLE. A point in the middle columns below bottomLimit still matches the MIDDLE
            // branch, and points in the bottom-right corner fall to else.
            when {
                x < edgeSize && y < edgeSize -> AREA.TOP_LEFT
                x >= edgeSize && x <= rightLimit && y < edgeSize -> AREA.TOP_MIDDLE
                x > rightLimit && y < edgeSize -> AREA.TOP_RIGHT
                x < edgeSize && y >= edgeSize && y <= bottomLimit -> AREA.MIDDLE_LEFT
                x >= edgeSize && x <= rightLimit && y >= edgeSize -> AREA.MIDDLE
                x > rightLimit && y >= edgeSize && y <= bottomLimit -> AREA.MIDDLE_RIGHT
                x < edgeSize && y > bottomLimit -> AREA.BOTTOM_LEFT
                else -> AREA.BOTTOM_RIGHT
            }
        }
        // endregion
        when (checkInArea) {
            // Horizontal row: a 236dp-wide box centred on the touch x. It sits 20dp below the
            // point in TOP_MIDDLE; otherwise its bottom edge sits 20dp above the point, since top
            // = y - 96dp - 20dp.
            AREA.TOP_MIDDLE, AREA.MIDDLE -> {
                // 118dp is half the 236dp row width, so the row is centred on the touch point.
                val left = remember(position) {
                    with(density) {
                        (position.x - 118.dp.toPx()).toDp()
                    }
                }
                val top = remember(density, position) {
                    with(density) {
                        if (checkInArea == AREA.TOP_MIDDLE) {
                            position.y.toDp() + 20.dp
                        } else {
                            position.y.toDp() - 96.dp - 20.dp
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .offset(left, top)
                        .width(236.dp)
                        .height(96.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The two end buttons sit on the row edge nearest the touch point and the
                    // middle two sit 48dp further out, so the four form an arc around it. The
                    // starts 0, 60, 128 and 188dp with 48dp buttons end exactly at 236dp.
                    ActionItem(
                        modifier = Modifier.padding(
                            top = if (checkInArea == AREA.TOP_MIDDLE) {
                                0.dp
                            } else {
                                48.dp
                            },
                        ),
                        item = resource,
                        action = RouletteAction.LIKE,
                        isDisabled = isActive(RouletteAction.LIKE),
                        moveProvider = moveProvider,
                        select = select,
                    )
                    ActionItem(
                        modifier = Modifier.padding(
                            start = 60.dp,
                            top = if (checkInArea == AREA.TOP_MIDDLE) {
                                48.dp
                            } else {
                                0.dp
                            },
                        ),
                        item = resource,
                        action = RouletteAction.COLLECT,
                        isDisabled = isActive(RouletteAction.COLLECT),
                        moveProvider = moveProvider,
                        select = select,
                    )
                    ActionItem(
                        modifier = Modifier.padding(
                            start = 128.dp,
                            top = if (checkInArea == AREA.TOP_MIDDLE) {
                                48.dp
                            } else {
                                0.dp
                            },
                        ),
                        item = resource,
                        action = RouletteAction.COMMENT,
                        isDisabled = isActive(RouletteAction.COMMENT),
                        moveProvider = moveProvider,
                        select = select,
                    )
                    ActionItem(
                        modifier = Modifier.padding(
                            start = 188.dp,
                            top = if (checkInArea == AREA.TOP_MIDDLE) {
                                0.dp
                            } else {
                                48.dp
                            },
                        ),
                        item = resource,
                        action = RouletteAction.SLIDE_SHOW,
                        isDisabled = isActive(RouletteAction.SLIDE_SHOW),
                        moveProvider = moveProvider,
                        select = select,
                    )
                }
            }
            // Vertical column: a 96dp-wide box vertically centred on the touch y (y - 118dp). It
            // starts 20dp right of the point in MIDDLE_LEFT, or ends 20dp left of it in
            // MIDDLE_RIGHT.
            AREA.MIDDLE_LEFT, AREA.MIDDLE_RIGHT -> {
                val left = remember(position) {
                    with(density) {
                        if (checkInArea == AREA.MIDDLE_LEFT) {
                            position.x.toDp() + 20.dp
                        } else {
                            (position.x - 96.dp.toPx() - 20.dp.toPx()).toDp()
                        }
                    }
                }
                val top = remember(density, position) {
                    with(density) {
                        (position.y - 118.dp.toPx()).toDp()
                    }
                }
                Box(
                    modifier = Modifier
                        .offset(left, top)
                        .width(96.dp)
                        .height(236.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Mirrors the row layout: the end buttons take the column side nearest the
                    // touch point, and the middle buttons are shifted 48dp away, at tops 0, 60,
                    // 128 and 188dp.
                    ActionItem(
                        modifier = Modifier.padding(
                            start = if (checkInArea == AREA.MIDDLE_LEFT) {
                                0.dp
                            } else {
                                48.dp
                            },
                        ),
                        item = resource,
                        action = RouletteAction.LIKE,
                        isDisabled = isActive(RouletteAction.LIKE),
                        moveProvider = moveProvider,
                        select = select,
                    )
                    ActionItem(
                        modifier = Modifier.padding(
                            start = if (checkInArea == AREA.MIDDLE_LEFT) {
                                48.dp
                            } else {
                                0.dp
                            },
                            top = 60.dp,
                        ),
                        item = resource,
                        action = RouletteAction.COLLECT,
                        isDisabled = isActive(RouletteAction.COLLECT),
                        moveProvider = moveProvider,
                        select = select,
                    )
                    ActionItem(
                        modifier = Modifier.padding(
                            start = if (checkInArea == AREA.MIDDLE_LEFT) {
                                48.dp
                            } else {
                                0.dp
                            },
                            top = 128.dp,
                        ),
                        item = resource,
                        action = RouletteAction.COMMENT,
                        isDisabled = isActive(RouletteAction.COMMENT),
                        moveProvider = moveProvider,
                        select = select,
                    )
                    ActionItem(
                        modifier = Modifier.padding(
                            start = if (checkInArea == AREA.MIDDLE_LEFT) {
                                0.dp
                            } else {
                                48.dp
                            },
                            top = 188.dp,
                        ),
                        item = resource,
                        action = RouletteAction.SLIDE_SHOW,
                        isDisabled = isActive(RouletteAction.SLIDE_SHOW),
                        moveProvider = moveProvider,
                        select = select,
                    )
                }
            }
            else -> {}
        }
    }
}

/**
 * One 48dp round button that tracks its own hit area and tells select when the pointer enters or
 * leaves it.
 */
@Composable
private fun ActionItem(
    modifier: Modifier = Modifier,
    item: ResourceItem,
    action: RouletteAction,
    isDisabled: Boolean = false,
    moveProvider: () -> Offset?,
    select: (RouletteAction?) -> Unit,
) {
    // Screen rectangle of this button as last laid out. It is kept in state so that isTouchIn
    // re-evaluates when the button moves, and it is empty until the first positioning callback.
    val rect = remember {
        mutableStateOf(RectF())
    }
    val isTouchIn by remember {
        derivedStateOf {
            // No pointer position means the button is not hovered.
            val offset = moveProvider() ?: return@derivedStateOf false
            rect.value.contains(offset.x, offset.y)
        }
    }
    // Only the LIKE icon depends on the resource; it switches to the active icon when
    // item.isLiking() is true.
    val icon = when (action) {
        RouletteAction.LIKE -> {
            if (item.isLiking()) {
                R.drawable.icon_like_active
            } else {
                R.drawable.icon_like
            }
        }
        RouletteAction.COLLECT -> R.drawable.icon_collect
        RouletteAction.COMMENT -> R.drawable.icon_comment_1
        RouletteAction.SLIDE_SHOW -> R.drawable.icon_image_play
    }
    // Runs on the first composition with false and then on each change. So every button calls
    // select(null) once when shown, and again whenever the pointer leaves it.
    LaunchedEffect(isTouchIn) {
        if (isTouchIn) {
            // Let any select(null) from a button left in the same frame run first.
            yield()
            select(action)
        } else {
            select(null)
        }
    }
    // A hovered button scales by 1.208, from 48dp to about 58dp, and switches to the card
    // background colour.
    Box(
        modifier = modifier
            .size(48.dp)
            .onGloballyPositioned {
                // This sits before scale in the chain, so the hit rectangle is the unscaled 48dp
                // box and does not grow while hovered.
                rect.value = it.getScreenPxRectF()
            }
            .scale(if (isTouchIn) 1.208f else 1f)
            .clip(CircleShape)
            .background(colorResource(if (isTouchIn) R.color.card4Color else R.color.modalBgColor)),
        contentAlignment = Alignment.Center,
    ) {
        // The disabled tint takes priority over every other case. Otherwise every icon except the
        // active like icon gets the black-white tint, and the active like icon keeps its own
        // colours.
        val colorFilter = when {
            isDisabled -> ColorFilter.tint(colorResource(R.color.textDisabledColor))
            icon != R.drawable.icon_like_active -> ColorFilter.tint(colorResource(R.color.blackWhiteColor))
            else -> null
        }
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = colorFilter,
        )
    }
}
