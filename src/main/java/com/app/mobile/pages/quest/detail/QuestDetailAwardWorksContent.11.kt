package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.aspectRatio
import com.app.mobile.services.models.cover

/** 封面 URL：优先取非空的 size1024，否则退回 size600，都没有时返回 "" */
private fun coverUrlOf(resource: Resource): String {
    // A missing cover yields "".
    val cover = resource.cover ?: return ""
    // Only size1024 is checked for emptiness, so an empty size600 is returned as it is.
    return cover.size1024?.takeIf { it.isNotEmpty() } ?: cover.size600 ?: ""
}

/** 计算资源的宽高比（限制在合理范围，避免极端比例）：视频 9:16 ~ 16:9，其他 5:7 ~ 7:5 */
private fun coverAspectOf(resource: Resource): Float {
    val r = resource.aspectRatio
    return if (resource is Video) {
        // A video ratio of 2.0 clamps to 1.7777778, and 0.3 clamps to 0.5625.
        r.coerceIn(0.5625f, 1.7777778f)
    } else {
        // A ratio of 2.0 clamps to 1.4, and 0.5 clamps to 0.71428573.
        r.coerceIn(0.71428573f, 1.4f)
    }
}

/** 标题：Photo / Video / PhotoGroup 取各自的 title；其他返回 "" */
private fun titleOf(resource: Resource): String = when (resource) {
    is Photo      -> resource.title ?: ""
    is Video      -> resource.title ?: ""
    is PhotoGroup -> resource.title ?: ""
    else          -> ""
}

/** 简介：仅 PhotoGroup 有 description；其他为空 */
private fun descriptionOf(resource: Resource): String = when (resource) {
    is PhotoGroup -> resource.description ?: ""
    else          -> ""
}

/**
 * 空数据占位
 */
@Composable
private fun EmptyView() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(256.dp)
            .background(colorResource(id = R.color.pageBgColor)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // With a null contentDescription, accessibility services skip the icon and read only
            // the text below it.
            Image(
                painter = painterResource(id = R.drawable.icon_image_empty),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.textDisabledColor))
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                stringResource(id = R.string.questdetail_awardwinningworks_placeholder),
                style = PxTextStyle.body_regular_s()
                    .copy(color = colorResource(id = R.color.textTertiaryColor))
            )
        }
    }
}

/** 至少两行时，最后可见行进入末尾 5 行内即触发加载更多 */
fun shouldLoadMoreAwardWorks(lastVisibleIndex: Int, totalRows: Int): Boolean {
    // Needs at least two rows; zero or one row never triggers. With 20 rows it fires once
    // lastVisibleIndex reaches 15, and with 3 rows the threshold is -2, so any index fires.
    return totalRows - 1 > 0 && lastVisibleIndex >= totalRows - 5
}
