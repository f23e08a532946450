/*
 * Models a piece of alert body content as either plain text or an image URL with optional
 * dimensions.
 */
package com.app.mobile.common.popup

import androidx.compose.ui.unit.Dp

sealed interface AlertBodyElement {
    data class Text(val value: String) : AlertBodyElement

    data class Image(
        val url: String,
        val width: Dp? = null,
        val height: Dp? = null
    ) : AlertBodyElement
}
