/*
 * Pairs an alert action title with a button style, primary by default.
 */
package com.app.mobile.common.popup

import com.app.mobile.common.view.button.ButtonStyle

data class PXAlertActionItem(
    val title: String,
    val style: ButtonStyle = ButtonStyle.PRIMARY
)
