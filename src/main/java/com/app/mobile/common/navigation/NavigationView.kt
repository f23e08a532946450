/*
 * Draws a fixed-height top bar as one Box whose children overlap: a leading slot at the start
 * edge, a full-width title slot centred with a 64dp inset on each side, an optional trailing slot
 * at the end edge and an optional bottom divider. With no leading content, the private back button
 * fills the leading slot. Its click uses onBack when given and otherwise the hosting back
 * dispatcher. The back button picks an arrow or a close icon and mirrors the arrow in
 * right-to-left layouts.
 */
package com.app.mobile.common.navigation

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * 统一页面顶部导航栏
 *
 * 支持定制 leading/title/trailing 三段内容，以及可选底部分隔线。
 *
 * @分区「参数」各参数用途
 * @参数 text 默认标题文本（未传 centerContent 时生效）
 * @参数 modifier 外层容器修饰符
 * @参数 type 返回按钮样式：箭头/关闭图标/不显示
 * @参数 onBack 返回按钮点击回调，缺省则交给系统 BackDispatcher 处理
 * @参数 style 默认标题文本样式
 * @参数 color 标题文本颜色
 * @参数 backgroundColor 顶栏背景色
 * @参数 height 顶栏固定高度
 * @参数 showDivider 底部是否显示分隔线
 * @参数 dividerColor 分隔线颜色
 * @参数 leadingContent 自定义左侧内容，传入会覆盖默认返回按钮
 * @参数 centerContent 自定义中间标题内容，传入会覆盖默认 text 标题
 * @参数 trailingContent 自定义右侧内容
 *
 * @分区「使用示例」NavigationView(text = "页面标题", onBack = {})
 */
@Composable
fun NavigationView(
    text: String = "",
    modifier: Modifier = Modifier,
    type: NavigationBackButtonType = NavigationBackButtonType.Arrow,
    onBack: (() -> Unit)? = null,
    style: TextStyle = PxTextStyle.heading_semibold_m(),
    color: Color = colorResource(R.color.textPrimaryColor),
    backgroundColor: Color = colorResource(R.color.pageBgColor),
    height: Dp = 44.dp,
    showDivider: Boolean = false,
    dividerColor: Color = colorResource(R.color.border4Color),
    leadingContent: (@Composable BoxScope.() -> Unit)? = null,
    centerContent: (@Composable BoxScope.() -> Unit)? = null,
    trailingContent: (@Composable BoxScope.() -> Unit)? = null
) {
    // The owner local can be null, so the dispatcher is nullable; in that case the fallback below
    // does nothing when tapped.
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // An explicit onBack always wins; otherwise a tap goes through the same dispatcher a system
    // back press uses, running its enabled callbacks.
    val effectiveOnBack: () -> Unit = onBack ?: { backPressedDispatcher?.onBackPressed() }

    // The children are stacked rather than laid out in a row, so the title stays centred on the
    // whole bar however wide the side content is. Only the 64dp inset keeps them apart: side
    // content wider than 60dp (64dp minus the 4dp side padding) will reach under the title.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // 左侧区域（返回按钮）
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Custom leading content replaces the back button entirely, so type and onBack then
            // have no effect.
            if (leadingContent != null) {
                leadingContent()
            } else {
                NavigationBackButton(
                    type = type,
                    color = color,
                    onClick = effectiveOnBack
                )
            }
        }

        // 中间标题：左右各留 64dp，居中显示
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 64.dp),
            contentAlignment = Alignment.Center
        ) {
            // Custom center content replaces the default title, so text and style are then
            // ignored.
            if (centerContent != null) {
                centerContent()
            } else {
                // Kept to one non-wrapping line with an ellipsis; on a 360dp-wide bar the title
                // gets 360 − 2×64 = 232dp before it is cut.
                Text(
                    text = text,
                    color = color,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = style
                )
            }
        }

        // 右侧按钮区域
        if (trailingContent != null) {
            // There is no default trailing content, so this box is composed only when content is
            // supplied.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                trailingContent()
            }
        }

        // 底部分隔线
        if (showDivider) {
            // Aligned inside the bar's fixed height, the divider draws over the bottom 1dp of the
            // bar instead of adding height to it.
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                thickness = 1.dp,
                color = dividerColor
            )
        }
    }
}

/**
 * 默认返回/关闭按钮。
 *
 * type=None 时不渲染；Arrow 在 RTL 布局下水平镜像。
 */
@Composable
private fun NavigationBackButton(
    type: NavigationBackButtonType,
    color: Color,
    onClick: () -> Unit
) {
    // None composes nothing, leaving only the padded, empty leading box.
    if (type == NavigationBackButtonType.None) return

    val isArrow = type == NavigationBackButtonType.Arrow
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
    ) {
        // The icon and its content description share one isArrow choice, so every type other than
        // Arrow and None gets the close icon with the close label.
        Icon(
            painter = painterResource(
                id = if (isArrow) R.drawable.icon_left else R.drawable.icon_x_1
            ),
            contentDescription = stringResource(
                id = if (isArrow) R.string.app_back else R.string.app_close
            ),
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer {
                    // A negative X scale flips the drawn arrow horizontally so it points the other
                    // way in RTL; it changes only drawing, not layout or the touch area, and the
                    // close icon is never flipped.
                    scaleX = if (isArrow && isRtl) -1f else 1f
                },
            tint = color
        )
    }
}
