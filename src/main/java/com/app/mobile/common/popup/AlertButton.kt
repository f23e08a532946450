/*
 * Holds one alert button's label, style and click action, primary by default.
 */
package com.app.mobile.common.popup

import com.app.mobile.common.view.button.ButtonStyle

data class AlertButton(
    val text: String,
    val style: ButtonStyle = ButtonStyle.PRIMARY,
    val onClick: () -> Unit = {},
)
