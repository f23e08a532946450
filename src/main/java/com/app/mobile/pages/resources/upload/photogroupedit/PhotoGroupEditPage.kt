/*
 * Builds the photo group edit screen from a top bar, a photo grid driven by the view model, and a
 * bottom button bar. The title and the bottom bar depend on isEdit: edit mode shows Add and Next,
 * and normal mode shows only Next. Every Next click first goes through a validation wrapper. If
 * the view model reports an invalid field, the wrapper shows an error toast and scrolls to that
 * field. Otherwise it calls the caller's onNextClick. Grid deletions go to deleteMedia, and
 * reorders go to onPhotosChange.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.pages.resources.upload.UploadedItem

import kotlinx.coroutines.launch

/**
 * 图集编辑页主内容
 *
 * 布局结构：
 * 1. Head - 顶部导航栏（标题文字 + 返回按钮）
 * 2. 内容区域 - PhotoGroupGridView，页面描述作为其头部
 * 3. 底部按钮
 *    - 普通模式：单按钮「下一步」
 *    - 编辑模式：双按钮「添加」+「下一步」
 *
 * @param viewModel 子页面 ViewModel
 * @param onBackClick 返回按钮点击
 * @param onNextClick 下一步按钮点击（校验通过后调用）
 * @param onFieldChange 字段变化回调
 * @param onPhotosChange 图片列表变化回调
 * @param isEdit 是否为编辑模式（true=双按钮添加+下一步，false=单按钮下一步）
 * @param onAddClick 添加按钮点击回调（仅编辑模式使用）
 */
@Composable
fun PhotoGroupEditPage(
    viewModel: PhotoGroupEditViewModel,
    onBackClick: () -> Unit = {},
    onNextClick: () -> Unit = {},
    onFieldChange: (String) -> Unit = {},
    onPhotosChange: (List<UploadedItem>) -> Unit = {},
    deleteMedia: (String) -> Unit = {},
    isEdit: Boolean = false,
    onAddClick: () -> Unit = {}
) {
    // This scope belongs to the composition, so a scroll launched from a click is cancelled if the
    // page leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // 下一步按钮点击处理（含校验）
    val onNextClickWithValidation: () -> Unit = remember(viewModel, coroutineScope, onNextClick) {
        {
            // 校验字段，取第一个出错的字段
            val firstInvalidField = viewModel.validateAndGetFirstError()
            // A null result means every field passed. Otherwise only the first failing field is
            // reported, so each click produces at most one toast and one scroll.
            if (firstInvalidField != null) {
                // The app instance supplies both the localized string lookup and the toast
                // display, so the message can be built outside a composable context.
                val app = App.getInstance()
                // The user-facing displayName becomes the message's format argument. The scroll
                // below uses apiFieldName instead.
                val fieldName = firstInvalidField.displayName
                val errorMsg = app.getLanguageString(
                    R.string.photogroupedit_publisherror_field_toolong,
                    fieldName
                )
                // The toast is shown synchronously, before the scroll coroutine is started.
                app.showErrorToast(errorMsg)
                // 滚动到出错字段位置
                coroutineScope.launch {
                    // The scroll is launched in the remembered scope rather than called directly,
                    // because the click lambda is not a coroutine.
                    viewModel.scrollToField(firstInvalidField.apiFieldName)
                }
            } else {
                // The caller's callback is reached only when validation returns no invalid field.
                onNextClick()
            }
        }
    }

    // This value is read on each composition and decides whether the edit-mode buttons are
    // enabled.
    val dataLoaded = viewModel.dataLoaded.value

    // The scaffold places the Head in its top slot, the chosen bottom bar in its bottom slot, and
    // the grid as its content.
    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(
                    if (isEdit) R.string.photogroupedit_edit_title else R.string.photogroupedit_title
                ),
                onClick = onBackClick
            )
        },
        bottomBar = {
            if (isEdit) {
                // In edit mode, both Add and Next stay disabled until dataLoaded is true.
                EditModeBottomBar(
                    nextEnabled = dataLoaded,
                    onAddClick = onAddClick,
                    onNextClick = onNextClickWithValidation
                )
            } else {
                // Normal mode passes no enabled flag, so Next can be clicked before data has
                // loaded. Validation still runs on each click.
                BottomBar(
                    onNextClick = onNextClickWithValidation
                )
            }
        }
    ) {
        // 内容区域：PhotoGroupGridView，以页面描述作为头部
        PhotoGroupGridView(
            viewModel = viewModel,
            onDelete = deleteMedia,
            onReorder = onPhotosChange,
            header = { PageDescriptionSection() }
        )
    }
}

/**
 * 页面描述区域（作为 Grid 的 header）
 */
@Composable
fun PageDescriptionSection() {
    // This column is passed as the grid header, so it scrolls with the photos. It uses the same
    // 16dp horizontal inset as the bottom bars.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Text(
            text = stringResource(R.string.photogroupedit_tip_title),
            style = PxTextStyle.heading_medium_xs()
        )

        // A fixed 4dp gap separates the tip title from the description text.
        Spacer(modifier = Modifier.height(4.dp))

        // 描述
        Text(
            text = stringResource(
                R.string.photogroupedit_tip_desc,
                2,
                30
            ),
            style = PxTextStyle.paragraph_regular_xs(),
            color = colorResource(R.color.textQuaternaryColor)
        )
    }
}

/**
 * 底部按钮栏（普通模式）
 * 单按钮：下一步
 */
@Composable
private fun BottomBar(
    onNextClick: () -> Unit
) {
    // The outer box fills the available slot and pins the bar to the bottom center.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The background is applied before the navigation-bar inset padding, so the page color
        // also fills the inset area under the button. The extra 12dp/16dp padding spaces the
        // button from the edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.pageBgColor))
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The button fills the padded width and forwards clicks unchanged. The validation
            // wrapper is already included in onNextClick.
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.photogroupedit_next),
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.XL,
                onClick = onNextClick
            )
        }
    }
}

/**
 * 底部按钮栏（编辑模式）
 * 双按钮：添加 + 下一步
 */
@Composable
private fun EditModeBottomBar(
    nextEnabled: Boolean,
    onAddClick: () -> Unit,
    onNextClick: () -> Unit
) {
    // This uses the same bottom-pinning and inset structure as BottomBar, with a row in place of
    // the single box.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Each button has weight 1f, so the width left after the 12dp gap is split equally between
        // them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.pageBgColor))
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // 添加按钮（次要样式，flex-grow:1）
            CommonButtonV3(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.photoupload_addbutton),
                style = ButtonStyle.SECONDARY,
                size = ButtonSizeV3.XL,
                enabled = nextEnabled,
                onClick = onAddClick
            )
            // 下一步按钮（主要样式，flex-grow:1）
            CommonButtonV3(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.photogroupedit_next),
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.XL,
                enabled = nextEnabled,
                onClick = onNextClick
            )
        }
    }
}
