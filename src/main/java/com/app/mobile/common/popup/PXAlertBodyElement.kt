/*
 * Closed set of alert body items: either a text string or an image URL with optional Dp width and
 * height.
 */
package com.app.mobile.common.popup

import androidx.compose.ui.unit.Dp

sealed class PXAlertBodyElement {
    data class Text(val value: String) : PXAlertBodyElement()
    data class Image(
        val url: String,
        val width: Dp? = null,
        val height: Dp? = null
    ) : PXAlertBodyElement()
}
