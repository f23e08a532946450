package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * 数据项：图标资源、标签资源与显示数值
 */
internal data class DataItem(
    val iconRes: Int,
    val labelRes: Int,
    val value: String
)
