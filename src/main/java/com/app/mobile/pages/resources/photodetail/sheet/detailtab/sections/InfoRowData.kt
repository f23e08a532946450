package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * 信息行数据类
 * 用于封装单行信息的图标、文本和交互状态
 *
 * @param iconRes 图标资源ID
 * @param text 显示文本
 * @param underline 文本是否显示下划线
 * @param onClick 点击回调
 */
internal data class InfoRowData(
    val iconRes: Int,
    val text: String,
    val underline: Boolean = false,
    val onClick: (() -> Unit)? = null
)
